/*
 * Gives the local machine's host name and a cluster manager name.
 */
package com.adobe.momentumconsumer.hostname;

import java.net.UnknownHostException;

public interface HostName 
{
   String getHostName() throws UnknownHostException;

   String getClusterManagerName();
}
