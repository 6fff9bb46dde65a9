package com.evravan.stubs.logsocket;

import java.io.EOFException;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.evravan.appplatform.vo.PfmLogVO;

/**
 * Stand-in for the log socket server of the file node (log_mode DS, RemoteDataSocketLogger). Both
 * ports take serialized PfmLogVOs; the file is FOLDER/logDir/executionId.
 * <ul>
 * <li>writer port: the message is appended (every 100 ms); refreshFlag deletes the file instead; a
 * message ending in !@#END!@# ends the connection;</li>
 * <li>reader port: once the messages already sent on the writer connections are written, the answer
 * is the file's lines after readPosition characters (line breaks not counted, as the logger counts
 * them), then a line !@#END!@#.</li>
 * </ul>
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.evravan.stubs.logsocket.LogSocketServer
 * [-Dexec.args="WRITER_PORT READER_PORT FOLDER"] (default 9091 9092 target/filenode).
 */
public final class LogSocketServer {
	private static final String END = "!@#END!@#";
	private final File folder;
	private final Map<Socket, ObjectInputStream> writers = new LinkedHashMap<Socket, ObjectInputStream>();

	public LogSocketServer(File folder) {
		this.folder = folder;
	}

	public void start(int writerPort, int readerPort) throws Exception {
		ServerSocket writerServer = new ServerSocket(writerPort);
		ServerSocket readerServer = new ServerSocket(readerPort);
		// A logger opens its writer, then its reader: the writer is taken in before its reader is answered.
		daemon(() -> {
			Socket writer = writerServer.accept();
			ObjectInputStream in = new ObjectInputStream(writer.getInputStream());
			synchronized (this) {
				writers.put(writer, in);
			}
			Socket reader = readerServer.accept();
			new Thread(() -> answer(reader)).start();
		});
		daemon(() -> {
			Thread.sleep(100);
			drain();
		});
	}

	/** Writes every message waiting on a writer connection (more than the one reset byte sent after each). */
	private synchronized void drain() throws Exception {
		for (Iterator<Map.Entry<Socket, ObjectInputStream>> it = writers.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Socket, ObjectInputStream> writer = it.next();
			while (writer.getKey().getInputStream().available() > 1) {
				PfmLogVO log = (PfmLogVO) writer.getValue().readObject();
				Path file = file(log);
				Files.createDirectories(file.getParent());
				if (log.getMessage().trim().endsWith(END)) {
					writer.getKey().close();
					it.remove();
					break;
				} else if (log.isRefreshFlag()) {
					Files.deleteIfExists(file);
				} else {
					Files.write(file, log.getMessage().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				}
			}
		}
	}

	private synchronized List<String> lines(PfmLogVO log) throws Exception {
		drain();
		List<String> lines = new ArrayList<String>();
		long chars = 0;
		if (Files.exists(file(log))) {
			for (String line : Files.readAllLines(file(log), StandardCharsets.UTF_8)) {
				if ((chars += line.length()) > log.getReadPosition()) {
					lines.add(line);
				}
			}
		}
		return lines;
	}

	private void answer(Socket socket) {
		try (Socket s = socket; ObjectInputStream in = new ObjectInputStream(s.getInputStream())) {
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			while (true) {
				for (String line : lines((PfmLogVO) in.readObject())) {
					out.write(line + "\n");
				}
				out.write(END + "\n");
				out.flush();
			}
		} catch (EOFException e) {
			// the logger closed its reader
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Path file(PfmLogVO log) {
		return folder.toPath().resolve(log.getLogDir().replaceFirst("^/+", "")).resolve(log.getExecutionId());
	}

	private interface Step {
		void run() throws Exception;
	}

	/** Runs the step over and over on a daemon thread. */
	private static void daemon(Step step) {
		Thread thread = new Thread(() -> {
			while (true) {
				try {
					step.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public static void main(String[] args) throws Exception {
		int writerPort = args.length > 0 ? Integer.parseInt(args[0]) : 9091;
		int readerPort = args.length > 1 ? Integer.parseInt(args[1]) : 9092;
		File folder = new File(args.length > 2 ? args[2] : "target/filenode");
		new LogSocketServer(folder).start(writerPort, readerPort);
		System.out.println("log socket stand-in: writer port " + writerPort + ", reader port " + readerPort + ", files in " + folder.getAbsolutePath());
		Thread.currentThread().join();
	}
}
