/*
 * Queries a NetBIOS name service over UDP (port 137) and hands each reply to the caller waiting
 * for its transaction id. sendAndWait registers a response object in pending under a fresh id,
 * sends the request and waits on that object's monitor. A daemon listener thread in run receives
 * datagrams, looks up the waiter, parses the reply into it and notifies it. open creates the
 * socket and listener lazily, and close tears them down; run also calls close when a receive times
 * out, so the next send reopens them. The static initializer reads the tunables through
 * NumberParser, with built-in defaults.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.StringTokenizer;

class NbnsClient implements Runnable {
    /**
     * These are set once in the static initializer, each falling back to its default when
     * NumberParser finds no value: 576, 576, 5000 ms, 2, 3000 ms, port 0, null address.
     */
    private static final int SEND_BUFFER_SIZE;
    private static final int RECV_BUFFER_SIZE;
    private static final int MIN_TIMEOUT_MS;
    private static final int RETRY_COUNT;
    private static final int TIMEOUT_MS;
    private static final int DEFAULT_PORT;
    private static final InetAddress DEFAULT_ADDRESS;
    private static final String RESOLVE_ORDER_PROPERTY;
    private static DebugPrintStream LOG;
    /**
     * Guards pending, the socket, sendPacket and sendBuffer; run takes it only for the pending
     * lookup, so parsing a reply never blocks senders.
     */
    private final Object lock;
    private int port;
    private int soTimeout;
    private byte[] sendBuffer;
    private byte[] recvBuffer;
    private DatagramSocket socket;
    private DatagramPacket recvPacket;
    private DatagramPacket sendPacket;
    /**
     * Maps an Integer transaction id to the response packet whose caller is waiting for that
     * reply.
     */
    private HashMap pending;
    private Thread listenThread;
    private int transactionId;
    /**
     * Lookup order codes (1, 2, 3) built by the constructor; code 3 is added only when NbtAddress
     * has a server address.
     */
    private int[] resolveOrder;
    InetAddress bindAddress;
    InetAddress serverAddress;
    private static String[] strings;
    
    NbnsClient() {
        this(NbnsClient.DEFAULT_PORT, NbnsClient.DEFAULT_ADDRESS);
    }
    
    NbnsClient(final int port, final InetAddress bindAddress) {
        super();
        this.lock = new Object();
        this.pending = new HashMap();
        this.transactionId = 0;
        this.port = port;
        this.bindAddress = bindAddress;
        try {
            // When the lookup yields nothing, the fallback host name is resolved instead; an
            // UnknownHostException is swallowed and leaves serverAddress null.
            this.serverAddress = NumberParser.getInetAddress(NbnsClient.strings[6], InetAddress.getByName(NbnsClient.strings[4]));
        }
        catch (UnknownHostException ex) {}
        this.sendBuffer = new byte[NbnsClient.SEND_BUFFER_SIZE];
        this.recvBuffer = new byte[NbnsClient.RECV_BUFFER_SIZE];
        // sendAndWait overwrites sendPacket's address for each request, so serverAddress here is
        // only its initial target.
        this.sendPacket = new DatagramPacket(this.sendBuffer, NbnsClient.SEND_BUFFER_SIZE, this.serverAddress, 137);
        this.recvPacket = new DatagramPacket(this.recvBuffer, NbnsClient.RECV_BUFFER_SIZE);
        // A configured order string is turned into codes. A token for the server-based method is
        // dropped when no server address is known, and is logged only at debug level above 1.
        if (NbnsClient.RESOLVE_ORDER_PROPERTY != null && NbnsClient.RESOLVE_ORDER_PROPERTY.length() != 0) {
            final int[] array = new int[3];
            int n = 0;
            final StringTokenizer stringTokenizer = new StringTokenizer(NbnsClient.RESOLVE_ORDER_PROPERTY, "");
            while (stringTokenizer.hasMoreTokens()) {
                final String trim = stringTokenizer.nextToken().trim();
                if (trim.equalsIgnoreCase(NbnsClient.strings[8])) {
                    array[n++] = 1;
                }
                else if (trim.equalsIgnoreCase(NbnsClient.strings[7])) {
                    if (NbtAddress.getServerAddress() == null) {
                        if (1 >= DebugPrintStream.level) {
                            continue;
                        }
                        NbnsClient.LOG.println(NbnsClient.strings[3]);
                    }
                    else {
                        array[n++] = 3;
                    }
                }
                else if (trim.equalsIgnoreCase(NbnsClient.strings[2])) {
                    array[n++] = 2;
                }
                else {
                    if (trim.equalsIgnoreCase(NbnsClient.strings[1])) {
                        continue;
                    }
                    if (1 >= DebugPrintStream.level) {
                        continue;
                    }
                    NbnsClient.LOG.println(NbnsClient.strings[5] + trim);
                }
            }
            // Trims the array to the n codes actually recognized; for example, a single recognized
            // token yields a one-element order.
            System.arraycopy(array, 0, this.resolveOrder = new int[n], 0, n);
        }
        else if (NbtAddress.getServerAddress() == null) {
            this.resolveOrder = new int[2];
            this.resolveOrder[0] = 1;
            this.resolveOrder[1] = 2;
        }
        else {
            this.resolveOrder = new int[3];
            this.resolveOrder[0] = 1;
            this.resolveOrder[1] = 3;
            this.resolveOrder[2] = 2;
        }
    }
    
    /**
     * Ids stay in 1..65535 and skip 0: after 65535 the counter becomes 65536, whose low 16 bits
     * are 0, so it resets to 1.
     */
    int nextTransactionId() {
        if ((++this.transactionId & 0xffff) == 0) {
            this.transactionId = 1;
        }
        return this.transactionId;
    }
    
    /**
     * max is the caller's wait plus slack. For example, sendAndWait with 3000 ms passes 4000, and
     * the default 5000 ms minimum wins. A minimum of 0 gives an infinite receive timeout. The
     * socket and listener are created only when none is open, so repeated calls just update
     * soTimeout.
     */
    void open(int max) throws IOException {
        this.soTimeout = 0;
        if (NbnsClient.MIN_TIMEOUT_MS != 0) {
            this.soTimeout = Math.max(NbnsClient.MIN_TIMEOUT_MS, max);
        }
        if (this.socket == null) {
            this.socket = new DatagramSocket(this.port, this.bindAddress);
            (this.listenThread = new Thread(this, NbnsClient.strings[9])).setDaemon(true);
            this.listenThread.start();
        }
    }
    
    /**
     * Clearing listenThread makes run's loop exit at its next check. Once pending is cleared,
     * waiters are released only by their own wait timeout.
     */
    void close() {
        synchronized (this.lock) {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            this.listenThread = null;
            this.pending.clear();
        }
    }
    
    /**
     * Listener loop: it takes one datagram per iteration and hands it to the waiter registered for
     * its transaction id.
     */
    public void run() {
        // Snapshot of NbtAddress.repeatResponses, taken once for this listener's lifetime.
        final int repeatResponses = NbtAddress.repeatResponses;
        try {
            while (this.listenThread == Thread.currentThread()) {
                // receive shrinks the packet length to the datagram size, so the length is reset
                // to the full buffer each time. The timeout is reapplied because open may have
                // changed it.
                this.recvPacket.setLength(NbnsClient.RECV_BUFFER_SIZE);
                this.socket.setSoTimeout(this.soTimeout);
                this.socket.receive(this.recvPacket);
                if (3 < DebugPrintStream.level) {
                    NbnsClient.LOG.println(NbnsClient.strings[0]);
                }
                final NbnsPacket nbnsResponse;
                // The transaction id is read from the start of the reply. A reply with an unknown
                // id is ignored, and so is a second reply when repeats are disabled.
                synchronized (this.lock) { nbnsResponse = (NbnsPacket) this.pending.get(new Integer(NbnsPacket.readTransactionId(this.recvBuffer, 0))); }
                if (nbnsResponse == null || (nbnsResponse.received && repeatResponses == 0)) {
                    continue;
                }
                // Parsing and setting received happen under the response monitor, so the notified
                // sender sees a complete packet.
                synchronized (nbnsResponse) {
                    nbnsResponse.readFrom(this.recvBuffer, 0);
                    nbnsResponse.received = true;
                    if (3 < DebugPrintStream.level) {
                        NbnsClient.LOG.println(nbnsResponse);
                        Hex.hexDump(NbnsClient.LOG, this.recvBuffer, 0, this.recvPacket.getLength());
                    }
                    nbnsResponse.notify();
                }
            }
        }
        catch (SocketTimeoutException ex) {}
        catch (Exception ex2) {
            if (2 < DebugPrintStream.level) {
                ex2.printStackTrace(NbnsClient.LOG);
            }
        }
        finally {
            // Runs after a timeout or any other failure, so the next open creates a fresh socket
            // and listener.
            this.close();
        }
    }
    
    void sendAndWait(final NbnsPacket request, final NbnsPacket response, int n) throws IOException {
        Integer key = null;
        // One attempt per configured name server, and at least one; with no servers, v = 1.
        int v = NbtAddress.serverAddresses.length;
        if (v == 0) {
            v = 1;
        }
        // The response monitor is held across the send, so the listener cannot notify before wait
        // is entered; wait releases the monitor.
        synchronized (response) {
            while (v-- > 0) {
                try {
                    synchronized (this.lock) {
                        // Each attempt uses a new id, so late replies to an earlier attempt no
                        // longer match anything in pending.
                        request.transactionId = this.nextTransactionId();
                        key = new Integer(request.transactionId);
                        this.sendPacket.setAddress(request.address);
                        this.sendPacket.setLength(request.writeTo(this.sendBuffer, 0));
                        response.received = false;
                        this.pending.put(key, response);
                        this.open(n + 1000);
                        this.socket.send(this.sendPacket);
                        if (3 < DebugPrintStream.level) {
                            NbnsClient.LOG.println(request);
                            Hex.hexDump(NbnsClient.LOG, this.sendBuffer, 0, this.sendPacket.getLength());
                        }
                    }
                    final long currentTimeMillis = System.currentTimeMillis();
                    while (n > 0) {
                        response.wait(n);
                        // A wake-up counts only when a reply arrived and its record type matches
                        // the question. Otherwise received is cleared and waiting resumes, with n
                        // reduced by the time elapsed since the send.
                        if (response.received && request.questionType == response.recordType) {
                            return;
                        }
                        response.received = false;
                        n = (int) (n - (System.currentTimeMillis() - currentTimeMillis));
                    }
                }
                catch (InterruptedException ex) {}
                finally {
                    // Always unregisters the id, even after a match or an interrupt, so pending
                    // does not keep stale entries.
                    synchronized (this.lock) { this.pending.remove(key); }
                }
                // No matching answer: retry against the next name server, if the request went to one
                if (!NbtAddress.isServerAddress(request.address)) {
                    return;
                }
                // Rotates servers only if this request used the current one, then aims the next
                // attempt at whichever server is now current.
                if (request.address == NbtAddress.getServerAddress()) {
                    NbtAddress.switchServer();
                }
                request.address = NbtAddress.getServerAddress();
            }
        }
    }
    
    /**
     * Sends one fixed-name query to the target address and returns the parsed entries. With the
     * default RETRY_COUNT of 2, n goes 2, 1, 0, so there are two sends before
     * UnknownHostException. A reply with a nonzero resultCode also counts as a failed attempt.
     */
    NbtAddress[] resolve(final NbtAddress nbtAddress) throws UnknownHostException {
        final RecordParser recordParser = new RecordParser(nbtAddress);
        final LabeledCodec labeledCodec = new LabeledCodec(new NbtName(NbnsClient.strings[10], 0, null));
        labeledCodec.address = nbtAddress.getInetAddress();
        int n = NbnsClient.RETRY_COUNT;
        do {
            if (n-- <= 0) {
                throw new UnknownHostException(nbtAddress.context.name);
            }
            try {
                this.sendAndWait(labeledCodec, recordParser, NbnsClient.TIMEOUT_MS);
            }
            catch (IOException ex) {
                if (1 < DebugPrintStream.level) {
                    ex.printStackTrace(NbnsClient.LOG);
                }
                throw new UnknownHostException(nbtAddress.toString());
            }
        } while (!recordParser.received || recordParser.resultCode != 0);
        // Every returned entry records the hash code of the queried address.
        final int hashCode = labeledCodec.address.hashCode();
        for (int i = 0; i < recordParser.entries.length; i++) {
            recordParser.entries[i].context.srcHashCode = hashCode;
        }
        return recordParser.entries;
    }
    
    /**
     * Returns the array unchanged unless it holds exactly one char, which is XORed with 0x6c; the
     * result is passed to decodeString.
     */
    private static char[] xorChars(final String s) {
        final char[] charArray = s.toCharArray();
        int length;
        do {
            length = charArray.length;
            if (length != 1) {
                return charArray;
            }
        } while (length == 0);
        charArray[0] ^= 0x6c;
        return charArray;
    }
    
    // Reverses the position-dependent XOR applied to the embedded strings.
    private static String decodeString(final char[] value) {
        int i = 0;
        if (value.length != 0) do {
            value[i] ^= (char) ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 108 : 58) : 87) : 63) : 118);
            ++i;
        } while (i < value.length);
        return new String(value).intern();
    }
    
    static {
        SEND_BUFFER_SIZE = NumberParser.getInt(decodeString(xorChars("")), 576);
        RECV_BUFFER_SIZE = NumberParser.getInt(decodeString(xorChars("")), 576);
        MIN_TIMEOUT_MS = NumberParser.getInt(decodeString(xorChars("")), 5000);
        RETRY_COUNT = NumberParser.getInt(decodeString(xorChars("")), 2);
        TIMEOUT_MS = NumberParser.getInt(decodeString(xorChars("")), 3000);
        DEFAULT_PORT = NumberParser.getInt(decodeString(xorChars("")), 0);
        DEFAULT_ADDRESS = NumberParser.getInetAddress(decodeString(xorChars("")), (InetAddress)null);
        RESOLVE_ORDER_PROPERTY = NumberParser.getProperty(decodeString(xorChars("")));
        LOG = DebugPrintStream.getInstance();
        // strings is filled here, before any instance exists; the constructor and run index into
        // it.
        NbnsClient.strings = new String[] { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")) };
    }
}
