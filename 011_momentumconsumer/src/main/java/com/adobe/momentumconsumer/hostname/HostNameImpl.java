package com.adobe.momentumconsumer.hostname;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.stereotype.Component;

@Component
public class HostNameImpl implements HostName {
	
	@Override
	public String getHostName() throws UnknownHostException 
	{
		InetAddress ip;
		// Throws UnknownHostException when the local name cannot be resolved.
		ip = InetAddress.getLocalHost();
		Object hostname = ip.getHostName();
		return (String) hostname;
	}

	@Override
	public String getClusterManagerName() 
	{
		// Returns null when the mmt_cluster environment variable is not set.
		String clusterName = System.getenv("mmt_cluster");
		return clusterName;
	}
}
