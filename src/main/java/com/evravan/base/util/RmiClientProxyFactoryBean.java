package com.evravan.base.util;

/**
 * Description of a remote service: its RMI name and the class name of its interface. NodeContext
 * builds the proxy from it; the beans are declared in &lt;app&gt;-client-services-config.xml.
 */
public class RmiClientProxyFactoryBean {
	private String serviceName;
	private String serviceInterface;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * @return fully qualified name of the service interface
	 */
	public String getServiceInterface() {
		return serviceInterface;
	}

	public void setServiceInterface(String serviceInterface) {
		this.serviceInterface = serviceInterface;
	}
}
