/*
 * Takes the host name from a lookup of the local address, and the cluster manager name from the
 * mmt_cluster environment variable, which is null when unset.
 */
package com.adobe.momentumconsumer.hostname;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.stereotype.Component;

@Component
public class HostNameImpl implements HostName {
	
	@Override
	public String getHostName() throws UnknownHostException 
	{
		return InetAddress.getLocalHost().getHostName();
	}

	@Override
	public String getClusterManagerName() 
	{
		return System.getenv("mmt_cluster");
	}
}
