package com.evravan.stubs.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.springframework.remoting.rmi.RmiServiceExporter;

import com.evravan.base.fileserver.service.IConfigurationService;

/**
 * Stand-in for the file node "file": it serves "configuration" (IConfigurationService) over RMI
 * and keeps the files under a local folder. The execution logs of log_mode FILE_SERVER go here when
 * the file node's ENTITY13 is not WINDOWS.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.evravan.stubs.file.FileNodeStub [-Dexec.args="PORT FOLDER"] (default 1099 target/filenode).
 */
public final class FileNodeStub implements IConfigurationService {
	private final File folder;

	public FileNodeStub(File folder) {
		this.folder = folder;
	}

	@Override
	public synchronized void createFile(boolean refresh, String fileName, String dirPath) throws IOException {
		File file = new File(new File(folder, dirPath), fileName);
		file.getParentFile().mkdirs();
		if (refresh || !file.exists()) {
			Files.write(file.toPath(), new byte[0]);
		}
	}

	@Override
	public synchronized void writeFile(String fileName, String dirPath, String line) throws IOException {
		Files.write(new File(new File(folder, dirPath), fileName).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	@Override
	public synchronized String readFileData(String path) throws IOException {
		return new String(Files.readAllBytes(new File(folder, path).toPath()), StandardCharsets.UTF_8);
	}

	/** Exports the service on the RMI registry of the port (created if none runs there). */
	public static RmiServiceExporter export(File folder, int port) throws Exception {
		RmiServiceExporter exporter = new RmiServiceExporter();
		exporter.setServiceName("configuration");
		exporter.setService(new FileNodeStub(folder));
		exporter.setServiceInterface(IConfigurationService.class);
		exporter.setRegistryPort(port);
		exporter.afterPropertiesSet();
		return exporter;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1099;
		File folder = new File(args.length > 1 ? args[1] : "target/filenode");
		export(folder, port);
		System.out.println("file stand-in: configuration on RMI port " + port + ", files in " + folder.getAbsolutePath());
		Thread.currentThread().join();
	}
}
