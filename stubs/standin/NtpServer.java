/*
 * Stand-in for the NTP servers the TSC SDK syncs its clock with (EGISTSCContext's models name
 * them): answers NTPv3 client packets on a loopback UDP port from this machine's clock, shifted by
 * a given number of milliseconds (0 for none).
 *
 *   NtpServer ntp = new NtpServer(0);   // 127.0.0.1, free port: ntp.port()
 *   ntp.stop();
 */
package standin;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpServer {
    private final DatagramSocket socket;
    private final long shiftMillis;

    public NtpServer(long shiftMillis) throws IOException {
        this.shiftMillis = shiftMillis;
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "NtpServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                NtpV3Packet request = new NtpV3Impl();
                DatagramPacket in = request.getDatagramPacket();
                socket.receive(in);
                TimeStamp received = TimeStamp.getNtpTime(System.currentTimeMillis() + shiftMillis);
                NtpV3Packet reply = new NtpV3Impl();
                reply.setLeapIndicator(NtpV3Packet.LI_NO_WARNING);
                reply.setVersion(request.getVersion());
                reply.setMode(NtpV3Packet.MODE_SERVER);
                reply.setStratum(1);
                reply.setPrecision(-20);
                reply.setReferenceId(0x4c4f434c); // "LOCL": the local clock
                reply.setReferenceTime(received);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReceiveTimeStamp(received);
                reply.setTransmitTime(TimeStamp.getNtpTime(System.currentTimeMillis() + shiftMillis));
                DatagramPacket out = reply.getDatagramPacket();
                out.setAddress(in.getAddress());
                out.setPort(in.getPort());
                socket.send(out);
            } catch (IOException e) {
                // closed by stop(), or one bad packet: go on while open
            }
        }
    }
}
