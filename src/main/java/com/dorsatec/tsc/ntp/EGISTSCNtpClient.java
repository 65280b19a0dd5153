/*
 * Sends one version-3 client-mode NTP request over UDP, waits for the reply and returns it as a
 * TimeInfo whose details are not yet computed. With isAuth set, a hex MD5 string is appended to
 * the 48-byte request before sending. The socket opens on demand, and its timeout is the
 * DatagramSocketClient default set before open.
 */
package com.dorsatec.tsc.ntp;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.net.DatagramSocketClient;
import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;


public final class EGISTSCNtpClient extends DatagramSocketClient {
    public static final int DEFAULT_PORT = 123;

    private int _version = NtpV3Packet.VERSION_3;

    /**
     * Created on the first getInstance call and shared after that; EGISTSCNtpSync.query builds its
     * own clients instead.
     */
    private static EGISTSCNtpClient egisTSCNtpClient;

    public static EGISTSCNtpClient getInstance() {
        if (egisTSCNtpClient == null) {
            egisTSCNtpClient = new EGISTSCNtpClient();
        }
        return egisTSCNtpClient;
    }

    public final TimeInfo getTime(InetAddress host, int port, boolean isAuth) throws IOException {
        // Opening here applies the default timeout, so receive below blocks at most that long;
        // with a default of 0 it waits with no limit.
        if (!isOpen())
            open();

        NtpV3Packet message = new NtpV3Impl();
        message.setMode(NtpV3Packet.MODE_CLIENT);
        message.setVersion(_version);

        DatagramPacket sendPacket = message.getDatagramPacket();
        sendPacket.setAddress(host);
        sendPacket.setPort(port);
        NtpV3Packet recMessage = new NtpV3Impl();
        DatagramPacket receivePacket = recMessage.getDatagramPacket();
        message.setTransmitTime(TimeStamp.getCurrentTime());

        if (isAuth) {
            try {
                byte[] bytes;
                bytes = addByte(sendPacket.getData(), getAuthentication());
                // Only the first 48 + 20 = 68 bytes of the joined array are sent. If MD5 is
                // unavailable, the trace is printed and the plain packet goes out.
                sendPacket.setData(bytes, 0, 48 + 20);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        _socket_.send(sendPacket);
        _socket_.receive(receivePacket);
        // Local receive time, which TimeInfo combines with the packet's timestamps when
        // computeDetails is called later.
        long now = System.currentTimeMillis();
        TimeInfo timeInfo = new TimeInfo(recMessage, now, false);
        return timeInfo;
    }

    /**
     * Hex MD5 of a fixed string. BigInteger drops leading zero digits, so the loop pads the result
     * back to 32 characters.
     */
    public final String getAuthentication() throws NoSuchAlgorithmException {
        String username = "NTP_AUTH_SECRET_PLACEHOLDER";
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(username.getBytes());
        BigInteger bigInt = new BigInteger(1, digest);
        String sign = bigInt.toString(16);
        while (sign.length() < 32) {
            sign = "0" + sign;
        }
        return sign;
    }

    /**
     * Concatenates the packet bytes and the string's bytes. t indexes the packet, is reset to 0 at
     * the packet's last byte, then indexes the string. For example, 48 packet bytes and 32
     * characters give an 80-byte array with the string starting at index 48.
     */
    public final byte[] addByte(byte[] sendPacketData, String authentication) {
        byte[] b = authentication.getBytes();
        byte[] listBytes = new byte[(sendPacketData.length + b.length)];
        for (int i = 0, t = 0; i < listBytes.length; i++) {
            if (i <= sendPacketData.length - 1) {
                if (i >= sendPacketData.length - 1) {
                    listBytes[i] = sendPacketData[t];
                    t = 0;
                    continue;
                } else {
                    listBytes[i] = sendPacketData[t];
                }
            } else {
                listBytes[i] = b[t];
            }
            t++;
        }
        return listBytes;
    }

    public final TimeInfo getTime(InetAddress host, int port) throws IOException {
        return getTime(host, port, false);
    }

    public final TimeInfo getTime(InetAddress host) throws IOException {
        return getTime(host, DEFAULT_PORT);
    }

    public final int getVersion() {
        return _version;
    }

    public final void setVersion(int version) {
        this._version = version;
    }
}
