package com.evravan.stubs.sch;

import java.util.List;

import org.springframework.remoting.rmi.RmiServiceExporter;

import com.evravan.appplatform.contract.SchedulerSchedulingContract;
import com.evravan.appplatform.vo.PfmNodeOrgAppsAVO;

/**
 * Stand-in for the scheduler node "sch": it runs no scheduler. It serves
 * schedulerSchedulingContract over RMI and logs each startAllSchedulers call, so that the
 * failover of the health check can be tried on one machine.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.evravan.stubs.sch.SchedulerNodeStub [-Dexec.args=PORT] (default 1099).
 */
public final class SchedulerNodeStub implements SchedulerSchedulingContract {
	@Override
	public void startAllSchedulers(List<PfmNodeOrgAppsAVO> nodeOrgAppsAVOList) {
		System.out.println("sch stand-in: startAllSchedulers for " + nodeOrgAppsAVOList.size() + " app assignment(s)");
	}

	public static RmiServiceExporter export(SchedulerNodeStub stub, int port) throws Exception {
		RmiServiceExporter exporter = new RmiServiceExporter();
		exporter.setServiceName("schedulerSchedulingContract");
		exporter.setService(stub);
		exporter.setServiceInterface(SchedulerSchedulingContract.class);
		exporter.setRegistryPort(port);
		exporter.afterPropertiesSet();
		return exporter;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1099;
		export(new SchedulerNodeStub(), port);
		System.out.println("sch stand-in: schedulerSchedulingContract on RMI port " + port);
		Thread.currentThread().join();
	}
}
