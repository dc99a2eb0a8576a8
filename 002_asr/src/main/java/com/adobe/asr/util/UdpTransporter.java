/*
 * Sends string messages as UDP datagrams to one host and port through a single socket that is
 * opened when the object is built. Each send can carry an optional log message, which is written
 * at info level only on every Nth send, where N is the logging frequency. An atomic counter and an
 * atomic first-send flag hold this throttling state, so several threads can share one instance
 * without double-counting.
 */
package com.adobe.asr.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UdpTransporter {
    private static Logger logger = LoggerFactory.getLogger(UdpTransporter.class);
    private DatagramSocket clientSocket;
    private String agentHost;
    private Integer agentPort;
    private Integer loggingFrequency;
    private AtomicInteger counter = new AtomicInteger();
    private AtomicBoolean isFirstLog = new AtomicBoolean(true);

    public UdpTransporter(String agentHost, Integer agentPort) throws SocketException {
        // The default frequency of -1 is a value the incrementing counter does not reach until it
        // wraps past the int range, so the periodic info log stays off in practice.
        this(agentHost, agentPort, -1);
    }

    public UdpTransporter(String agentHost, Integer agentPort, Integer loggingFrequency) throws SocketException {
        this.agentHost = agentHost;
        this.agentPort = agentPort;
        this.loggingFrequency = loggingFrequency;
        clientSocket = new DatagramSocket();
    }

    public void send(String message) {
        send(message,null);
    }

    public void send(String message, String logMessage) {
        try {
            // getBytes() with no argument encodes the message in the platform default charset.
            byte[] sendData = message.getBytes();

            // The host name is resolved again on every send. A failed lookup throws
            // UnknownHostException, which is an IOException, so it ends in the catch below like a
            // socket error.
            InetAddress IPAddress = InetAddress.getByName(agentHost);

            DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, IPAddress, agentPort);

            clientSocket.send(sendPacket);
            // Only the first send that gets past the socket send does this. compareAndSet lets
            // exactly one thread win even when sends run concurrently. Through the one-argument
            // send, the debug line logs a null message.
            if (isFirstLog.compareAndSet(true, false)) {
                logger.debug(logMessage);
                logger.info("Initial events/metrics have been logged. Now, one message will be logged for every {} events/metrics", loggingFrequency);
            }

            // Counts and resets to zero when the count reaches the frequency in one atomic step,
            // so with frequency 100 the message is logged every 100th send.
            if (counter.updateAndGet(count -> count + 1 == loggingFrequency ? 0 : count + 1) == 0 && logMessage != null) {
                logger.info(logMessage);
            }

            logger.trace("UDP Message Sent: "+ message);

        } catch (IOException e) {
            // Failures are logged and not rethrown, so the datagram is silently dropped and the
            // caller carries on.
            logger.error("Error sending UDP Data packet: " + e);
        }
    }
}
