package com.myapplication;

import com.telmeno.bluetooth.BluetoothConnector;
import com.telmeno.sdk.Transport;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;

/**
 * Stand-in for the native diagnostic core and its JNI bridge (the real one is a native library
 * with a database image, ExtFlashDat.bin). Plain Java: it holds no diagnostic data. It turns
 * EcuSession's requests (txBuffer) into lines for a text-mode OBD adapter with an AT command set,
 * and the adapter's replies into the result bytes EcuSession reads (rxBuffer). Every value, code,
 * name and text comes from the adapter (on the host: the simulator and its vehicle profile).
 *
 * Hand-shake: CUseJava.OCK_SendMessage(2) runs handleRequest() synchronously and then sets
 * messageC = 1. OCKMain() only blocks. Result 5 is never written.
 *
 * Results in rx[2]: 1 = forward rx[5..5+N) (N = rx[3..4]) to the adapter and send the reply back
 * in a phase-2 continuation; 2 = data; 3 = done; 4 = no answer from the adapter/vehicle;
 * 0 = not available (EcuSession's default branch).
 *
 * Lines forwarded through EcuSession (rx[2] = 1), per request (group, function):
 *   1,1 language                -> nothing sent, result 3
 *   2,0x81 enter vehicle        "ATE0\r", "ATSP0\r", "0100\r"  ("41 00 .." = 3, else 4)
 *   2,0x21 select ECU id        "ATCRA <header>\r" (header from the last "AT@ECU" list; "OK")
 *   2,1 DTCs T=1/2/3            "03\r" / "07\r" / "0A\r" -> "43 <count> <2 bytes per code>.."
 *   2,2 clear DTCs              "04\r" -> "44"
 *   2,3 supported PID list      "AT@PIDS\r" -> app PID numbers, decimal, space separated
 *   2,3 PID value (app number)  "AT@PID <n>\r" (once per connection), then its mode-01 request,
 *                               e.g. "010C\r" -> "41 0C 1A F8"
 *   2,4 freeze-frame list       "AT@FRZ\r" -> app PID numbers
 *   2,4 freeze-frame value      "AT@PID <n>\r" (once), then "02" + PID + "00\r" -> "42 0C 00 1A F8"
 *   2,5 readiness list          "0101\r", "0141\r" (each answered = one block: 1 since cleared,
 *                               2 this driving cycle)
 *   2,5 readiness block         "0101\r" or "0141\r" -> "41 01 A B C D", then "AT@RDY\r" -> lines
 *                               "KEY|text" (KEY = DTC, MIL, B0..B2, C0..C7 = the bit of bytes B/C;
 *                               text "SHORT(Long name)")
 *   2,6 / 2,7 O2 / mode-06 MIDs "0500\r" / "0600\r" -> "45 00 <mid>.." / "46 00 <mid>.."
 *   2,6 / 2,7 one MID           "05<mid>\r" / "06<mid>\r" -> "45 <mid>" / "46 <mid>" then one line
 *                               per test "<tid hex>|<min>|<value>|<max>|<unit>" (scaled values)
 *   2,8 evap tests              "0800\r" -> "48 00 <id>.."; "08<id>\r" -> "48 <id> <result>"
 *   2,9 vehicle info            "0900\r" -> "49 00 <4-byte bitmap>" (info types 02/04/06 used);
 *                               "0902\r" -> "49 02 01 <17 VIN bytes>";
 *                               "0904\r" -> "49 04 <n> <16 bytes per CALID>";
 *                               "0906\r" -> "49 06 <n> <4 bytes per CVN>"
 *   3,1 adapter info S=1/2/3    "AT@VER\r" / "AT@SN\r" / "AT@KEY\r" -> binary frame
 *                               C0 lenHi lenLo payload (see below)
 *   3,2 voltage                 "ATRV\r" -> "12.6V"
 *   3,2 cranking chart          "AT@CRANK <cur hex4> <flameout hex4>\r" -> binary frame
 *   3,8 protocol                "ATSP<hex>\r" -> "OK"
 *   3,9 feedback on/off         "AT@FEED 1\r" / "AT@FEED 0\r" -> "OK"
 * Text replies are lines ending in "\r" and the prompt "\r>" (echo off). "NO DATA", "?",
 * "UNABLE TO CONNECT" etc. are error lines.
 * Binary payloads (sum = low byte of the sum of the payload bytes before it):
 *   AT@VER / AT@SN: 81 S 00 00 00 <ASCII text> sum; AT@KEY: 81 03 <key bytes> sum;
 *   AT@CRANK: 81 04 <count hi lo> then per sample <raw hi lo> <time ms, 4 bytes> and sum
 *   (raw = volts * 4095 / 18.81).
 *
 * Look-ups the core answers at once (2,0x83, phase 2; EcuSession reads them without forwarding),
 * sent by the core itself over the adapter link (BluetoothConnector):
 *   sub 1 DTC definition "AT@DEF <code>\r", sub 2 detail "AT@DTL <code>\r" -> text ("?" = none);
 *   sub 3/4 PID names "AT@PID <n>\r" -> "<n>|<request>|<first>|<bytes>|<scale>|<offset>|<decimals>|
 *   <long name>|<short name>|<unit>" (bytes "T" = the data bytes are ASCII text);
 *   sub 5 O2 names "AT@MID5 <mid>\r", "AT@TID5 <mid> <tid>\r"; sub 6 mode-06 names "AT@MID6 <mid>\r",
 *   "AT@TID6 <mid> <tid>\r"; sub 7 ECU list "AT@ECU\r" -> response headers, e.g. "7E8 7E9".
 * Sent the same way by ObdControllerImpl (EcuSession has no function for it): sleep time
 *   "AT@SLEEP <n>\r" (n = the sleepTime of command 104) -> "OK".
 *
 * Reply layouts in rxBuffer (decoded by com.telmeno.util.NumberParser):
 *   texts (look-ups, VIN): UTF-8 from rx[5], NUL-terminated;
 *   PID/freeze values: rx[4] value type (0 number, 2 text), value text from rx[5];
 *   DTC list: rx[4] count, 5 ASCII bytes per code from rx[5];
 *   PID lists: rx[6..7] count, 2 bytes per PID from rx[8];
 *   id lists (readiness, MIDs, evap, info types, ECUs): rx[5] count, ids from rx[6];
 *   readiness block: rx[4] block, from rx[5]: (block 1 only: count "[name]" mil "[name]") then per
 *   monitor: status (1 not supported, 2 complete, 3 incomplete) "[SHORT(Long name)]";
 *   one MID: rx[4] MID, rx[5] test count n, rx[6..6+n) TIDs, then "[min][value][max][unit][1]"
 *   per test, NUL-terminated;
 *   CALIDs: rx[5] count, 17 bytes each from rx[6] (16 text + NUL); CVNs: 9 bytes each (8 hex + NUL);
 *   evap result: rx[5]; select ECU: rx[4] 1 = selected; voltage: raw at rx[5..6] and rx[7..8];
 *   adapter info: text/key from rx[5]; chart: count and samples from rx[5].
 */
public class MainActivity {
    static volatile MainActivity current;

    private static final Charset TEXT = Charset.forName("UTF-8");
    private static final Charset ASCII = Charset.forName("ISO-8859-1");

    private ByteBuffer txBuffer;
    private ByteBuffer rxBuffer;
    private Job job;
    private final Map<Integer, String[]> pidDefinitions = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<String> ecuHeaders = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The database image is not needed: all texts come from the adapter. */
    public void LoadPublicLib2JNI(ByteBuffer libArea, char[] libData) {
    }

    public void OCKLoadPublicBuf(ByteBuffer tx, ByteBuffer rx) {
        this.txBuffer = tx;
        this.rxBuffer = rx;
        current = this;
    }

    /** The core's main loop: requests are served by OCK_SendMessage, so this only blocks. */
    public void OCKMain() {
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                try {
                    forever.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    synchronized void handleRequest() {
        byte[] request = new byte[1024];
        for (int i = 0; i < request.length; i++) {
            request[i] = txBuffer.get(i);
        }
        byte[] reply;
        try {
            reply = serve(request);
        } catch (Exception e) {
            reply = result(4);
        }
        for (int i = 0; i < reply.length; i++) {
            rxBuffer.put(i, reply[i]);
        }
    }

    private byte[] serve(byte[] request) {
        int group = request[0] & 0xff;
        int phase = request[2] & 0xff;
        int function = request[3] & 0xff;
        if (group == 1) {
            return result(3);
        }
        if (group == 2 && function == 0x83) {
            return lookUp(request);
        }
        if (phase == 1) {
            if (job != null) {
                job.abort();
            }
            job = new Job(group, function, request);
            return job.begin();
        }
        if (job == null || job.group != group || job.function != function) {
            return result(4);
        }
        return job.resume(adapterReply(request, group == 2 && (function == 3 || function == 4) ? 6
                : group == 2 && (function == 0x81 || function == 1 || function == 2) ? 4 : 5));
    }

    /** The raw adapter reply inside a phase-2 continuation: a binary frame or text up to the 0. */
    private static byte[] adapterReply(byte[] request, int start) {
        int end = start;
        if ((request[start] & 0xff) == 0xC0 && start + 3 <= request.length) {
            end = Math.min(request.length, start + 3 + (((request[start + 1] & 0xff) << 8) | (request[start + 2] & 0xff)));
        } else {
            while (end < request.length && request[end] != 0) {
                end++;
            }
        }
        byte[] raw = new byte[end - start];
        System.arraycopy(request, start, raw, 0, raw.length);
        return raw;
    }

    // ---------------------------------------------------------------- look-ups (2,0x83)

    private byte[] lookUp(byte[] request) {
        int sub = request[4] & 0xff;
        byte[] reply = result(2);
        switch (sub) {
            case 1:
            case 2: {
                int end = 7;
                while (end < request.length && request[end] != 0) {
                    end++;
                }
                String code = new String(request, 7, end - 7, ASCII).trim();
                String text = textOf(direct((sub == 1 ? "AT@DEF " : "AT@DTL ") + code));
                putText(reply, 5, text);
                return reply;
            }
            case 3:
            case 4: {
                String[] definition = pidDefinition(((request[5] & 0xff) << 8) | (request[6] & 0xff), null);
                String name = definition == null ? "" : definition[6];
                String shortName = definition == null ? "" : definition[7];
                String unit = definition == null ? "" : definition[8];
                putText(reply, 5, sub == 3 ? name + "][" + unit : shortName + "]");
                return reply;
            }
            case 5:
            case 6: {
                int mid = request[5] & 0xff;
                int tid = request[6] & 0xff;
                boolean midName = sub == 5 ? tid == 0 : tid == 0xFF;
                String line = midName ? String.format(Locale.US, "AT@MID%d %02X", sub, mid)
                        : String.format(Locale.US, "AT@TID%d %02X %02X", sub, mid, tid);
                putText(reply, 5, "[" + textOf(direct(line)) + "][]");
                return reply;
            }
            case 7: {
                ecuHeaders.clear();
                List<String> lines = lines(direct("AT@ECU"));
                if (!lines.isEmpty() && !isError(lines.get(0))) {
                    for (String header : lines.get(0).split("\\s+")) {
                        if (header.length() > 0) {
                            ecuHeaders.add(header);
                        }
                    }
                }
                reply[5] = (byte) ecuHeaders.size();
                for (int i = 0; i < ecuHeaders.size(); i++) {
                    reply[6 + i] = (byte) (i + 1);
                }
                return reply;
            }
            default:
                return result(0);
        }
    }

    /**
     * Definition line of an app PID: n|request|first|bytes|scale|offset|decimals|long|short|unit,
     * kept without n. Cached per connection; fetched directly for look-ups, or through the job for
     * values. A line for another n (a late reply to an earlier, abandoned request) is not kept.
     */
    private String[] pidDefinition(int pid, Job via) {
        String[] definition = pidDefinitions.get(pid);
        if (definition == null) {
            String line = "AT@PID " + pid;
            String text = textOf(via == null ? direct(line) : via.ask(line));
            String[] parts = text.split("\\|", -1);
            if (parts.length < 10 || !parts[0].trim().equals(String.valueOf(pid))) {
                return null;
            }
            definition = Arrays.copyOfRange(parts, 1, parts.length);
            pidDefinitions.put(pid, definition);
        }
        return definition;
    }

    /**
     * Sends one line over the adapter link and waits for the prompt (6 s). Also used by
     * ObdControllerImpl for the sleep time.
     */
    static String direct(String line) {
        try {
            byte[] reply = BluetoothConnector.getInstance(null).sendFrames(6000L, (line + "\r").getBytes(ASCII),
                    new Transport.FrameWriter() {
                        @Override
                        public int process(List<byte[]> dataList, int length) {
                            try {
                                StringBuilder text = new StringBuilder();
                                for (byte[] part : new ArrayList<>(dataList)) {
                                    text.append(new String(part, ASCII));
                                }
                                return text.indexOf("\r>") >= 0 ? 0 : 1;
                            } catch (RuntimeException e) {
                                return 1;
                            }
                        }
                    }, 1);
            if (reply == null) {
                return null;
            }
            String text = new String(reply, TEXT);
            int prompt = text.indexOf("\r>");
            return prompt < 0 ? text : text.substring(0, prompt);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- forwarded functions

    /**
     * One EcuSession request that needs adapter exchanges. Its body runs on its own thread;
     * ask() hands a line to EcuSession (result 1) and waits for the continuation.
     */
    private class Job implements Runnable {
        final int group;
        final int function;
        final byte[] request;
        private final SynchronousQueue<byte[]> toCore = new SynchronousQueue<>();
        private final SynchronousQueue<byte[]> toJob = new SynchronousQueue<>();
        private final Thread thread = new Thread(this, "core-job");

        Job(int group, int function, byte[] request) {
            this.group = group;
            this.function = function;
            this.request = request.clone();
            thread.setDaemon(true);
        }

        byte[] begin() {
            thread.start();
            return next();
        }

        byte[] resume(byte[] raw) {
            try {
                toJob.put(raw);
            } catch (InterruptedException e) {
                return result(4);
            }
            return next();
        }

        private byte[] next() {
            try {
                return toCore.take();
            } catch (InterruptedException e) {
                return result(4);
            }
        }

        void abort() {
            thread.interrupt();
        }

        /** Forwards a line; returns the adapter's reply as text, or null on timeout. */
        String ask(String line) {
            byte[] raw = askRaw(line);
            return raw == null || raw.length == 0 ? null : new String(raw, TEXT);
        }

        byte[] askRaw(String line) {
            byte[] frame = (line + "\r").getBytes(ASCII);
            byte[] forward = result(1);
            forward[3] = (byte) (frame.length >> 8);
            forward[4] = (byte) frame.length;
            System.arraycopy(frame, 0, forward, 5, frame.length);
            try {
                toCore.put(forward);
                return toJob.take();
            } catch (InterruptedException e) {
                throw new Aborted();
            }
        }

        @Override
        public void run() {
            byte[] reply;
            try {
                reply = group == 2 ? vehicle(this) : adapter(this);
            } catch (Aborted e) {
                return;
            } catch (RuntimeException e) {
                reply = result(4);
            }
            try {
                toCore.put(reply);
            } catch (InterruptedException e) {
                // abandoned by a new request
            }
        }
    }

    private static class Aborted extends RuntimeException {
    }

    private byte[] vehicle(Job job) {
        byte[] request = job.request;
        int p1 = request[4] & 0xff;
        int p2 = request[5] & 0xff;
        switch (job.function) {
            case 0x81: {
                pidDefinitions.clear();
                job.ask("ATE0");
                job.ask("ATSP0");
                List<String> reply = lines(job.ask("0100"));
                return result(find(reply, 0x41, 0x00) != null ? 3 : 4);
            }
            case 0x21: {
                String header = p1 >= 1 && p1 <= ecuHeaders.size() ? ecuHeaders.get(p1 - 1) : String.format(Locale.US, "%X", p1);
                String text = job.ask("ATCRA " + header);
                if (text == null) {
                    return result(4);
                }
                byte[] reply = result(2);
                reply[4] = (byte) (lines(text).contains("OK") ? 1 : 0);
                return reply;
            }
            case 1: {
                String command = p1 == 2 ? "07" : p1 == 3 ? "0A" : "03";
                String text = job.ask(command);
                if (text == null || isUnreachable(text)) {
                    return result(4);
                }
                int[] data = find(lines(text), Integer.parseInt(command, 16) + 0x40, -1);
                byte[] reply = result(2);
                int count = 0;
                if (data != null && data.length > 1) {
                    for (int i = 2; i + 1 < data.length && count < 200; i += 2) {
                        if (data[i] == 0 && data[i + 1] == 0) {
                            continue;
                        }
                        byte[] code = dtcText(data[i], data[i + 1]).getBytes(ASCII);
                        System.arraycopy(code, 0, reply, 5 + count * 5, 5);
                        count++;
                    }
                }
                reply[4] = (byte) count;
                return reply;
            }
            case 2: {
                String text = job.ask("04");
                if (text == null || isUnreachable(text)) {
                    return result(4);
                }
                return result(find(lines(text), 0x44, -1) != null ? 3 : 0);
            }
            case 3:
            case 4: {
                int pid = (p1 << 8) | p2;
                if (pid == 0) {
                    String text = job.ask(job.function == 3 ? "AT@PIDS" : "AT@FRZ");
                    if (text == null) {
                        return result(4);
                    }
                    byte[] reply = result(2);
                    int count = 0;
                    List<String> lines = lines(text);
                    if (!lines.isEmpty() && !isError(lines.get(0))) {
                        for (String number : lines.get(0).split("\\s+")) {
                            if (number.length() == 0 || count >= 500) {
                                continue;
                            }
                            int value = Integer.parseInt(number);
                            reply[8 + count * 2] = (byte) (value >> 8);
                            reply[9 + count * 2] = (byte) value;
                            count++;
                        }
                    }
                    reply[6] = (byte) (count >> 8);
                    reply[7] = (byte) count;
                    return reply;
                }
                String[] definition = pidDefinition(pid, job);
                if (definition == null) {
                    return result(0);
                }
                String obd = definition[0].trim();
                String command = job.function == 3 ? obd : "02" + obd.substring(2) + "00";
                String text = job.ask(command);
                if (text == null || isUnreachable(text)) {
                    return result(4);
                }
                int[] data = find(lines(text), Integer.parseInt(obd.substring(0, 2), 16) + (job.function == 3 ? 0x40 : 0x41),
                        Integer.parseInt(obd.substring(2), 16));
                if (data == null) {
                    return result(0);
                }
                int first = (job.function == 3 ? 2 : 3) + Integer.parseInt(definition[1].trim());
                byte[] reply = result(2);
                if (definition[2].trim().equals("T")) {
                    StringBuilder value = new StringBuilder();
                    for (int i = first; i < data.length; i++) {
                        value.append((char) data[i]);
                    }
                    reply[4] = 2;
                    putText(reply, 5, value.toString().trim());
                } else {
                    long raw = 0;
                    int bytes = Integer.parseInt(definition[2].trim());
                    for (int i = 0; i < bytes && first + i < data.length; i++) {
                        raw = (raw << 8) | data[first + i];
                    }
                    double value = raw * Double.parseDouble(definition[3].trim()) + Double.parseDouble(definition[4].trim());
                    reply[4] = 0;
                    putText(reply, 5, String.format(Locale.US, "%." + Integer.parseInt(definition[5].trim()) + "f", value));
                }
                return reply;
            }
            case 5:
                return readiness(job, p1);
            case 6:
            case 7:
                return tests(job, job.function == 6 ? 0x05 : 0x06, p1);
            case 8: {
                String text = job.ask(p1 == 0 ? "0800" : String.format(Locale.US, "08%02X", p1));
                if (text == null || isUnreachable(text)) {
                    return result(4);
                }
                int[] data = find(lines(text), 0x48, p1);
                byte[] reply = result(2);
                if (p1 == 0) {
                    int count = data == null ? 0 : Math.min(data.length - 2, 200);
                    reply[5] = (byte) count;
                    for (int i = 0; i < count; i++) {
                        reply[6 + i] = (byte) data[2 + i];
                    }
                } else if (data != null && data.length > 2) {
                    reply[5] = (byte) data[2];
                }
                return reply;
            }
            case 9:
                return vehicleInfo(job, p1);
            default:
                return result(0);
        }
    }

    private byte[] readiness(Job job, int block) {
        if (block == 0) {
            String sinceCleared = job.ask("0101");
            if (sinceCleared == null || isUnreachable(sinceCleared)) {
                return result(4);
            }
            String thisCycle = job.ask("0141");
            byte[] reply = result(2);
            int count = 0;
            if (find(lines(sinceCleared), 0x41, 0x01) != null) {
                reply[6 + count++] = 1;
            }
            if (thisCycle != null && find(lines(thisCycle), 0x41, 0x41) != null) {
                reply[6 + count++] = 2;
            }
            reply[5] = (byte) count;
            return reply;
        }
        String text = job.ask(block == 1 ? "0101" : "0141");
        if (text == null || isUnreachable(text)) {
            return result(4);
        }
        int[] data = find(lines(text), 0x41, block == 1 ? 0x01 : 0x41);
        Map<String, String> names = new HashMap<>();
        String nameText = job.ask("AT@RDY");
        for (String line : lines(nameText)) {
            int bar = line.indexOf('|');
            if (bar > 0) {
                names.put(line.substring(0, bar).trim(), line.substring(bar + 1).trim());
            }
        }
        byte[] reply = result(2);
        reply[4] = (byte) block;
        if (data == null || data.length < 6) {
            return reply;
        }
        int a = data[2];
        int b = data[3];
        int c = data[4];
        int d = data[5];
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (block == 1) {
            out.write(a & 0x7F);
            writeName(out, names.get("DTC"));
            out.write((a & 0x80) != 0 ? 1 : 0);
            writeName(out, names.get("MIL"));
        }
        for (int bit = 0; bit < 3; bit++) {
            String name = names.get("B" + bit);
            if (name != null) {
                out.write((b >> bit & 1) == 0 ? 1 : (b >> (bit + 4) & 1) == 0 ? 2 : 3);
                writeName(out, name);
            }
        }
        for (int bit = 0; bit < 8; bit++) {
            String name = names.get("C" + bit);
            if (name != null) {
                out.write((c >> bit & 1) == 0 ? 1 : (d >> bit & 1) == 0 ? 2 : 3);
                writeName(out, name);
            }
        }
        byte[] payload = out.toByteArray();
        System.arraycopy(payload, 0, reply, 5, Math.min(payload.length, reply.length - 6));
        return reply;
    }

    private static void writeName(java.io.ByteArrayOutputStream out, String name) {
        byte[] text = ("[" + (name == null ? "" : name.replace("[", "(").replace("]", ")")) + "]").getBytes(TEXT);
        out.write(text, 0, text.length);
    }

    /** Mode 05 (O2 sensor) and mode 06 (on-board monitoring) tests. */
    private byte[] tests(Job job, int mode, int mid) {
        String text = job.ask(String.format(Locale.US, "%02X%02X", mode, mid));
        if (text == null || isUnreachable(text)) {
            return result(4);
        }
        List<String> lines = lines(text);
        byte[] reply = result(2);
        if (mid == 0) {
            int[] data = find(lines, mode + 0x40, 0x00);
            int count = data == null ? 0 : Math.min(data.length - 2, 200);
            reply[5] = (byte) count;
            for (int i = 0; i < count; i++) {
                reply[6 + i] = (byte) data[2 + i];
            }
            return reply;
        }
        reply[4] = (byte) mid;
        List<int[]> tids = new ArrayList<>();
        StringBuilder values = new StringBuilder();
        for (String line : lines) {
            String[] parts = line.split("\\|", -1);
            if (parts.length < 5) {
                continue;
            }
            tids.add(new int[]{Integer.parseInt(parts[0].trim(), 16)});
            values.append('[').append(parts[1].trim()).append("][").append(parts[2].trim()).append("][")
                    .append(parts[3].trim()).append("][").append(parts[4].trim()).append("][1]");
        }
        int count = Math.min(tids.size(), 60);
        reply[5] = (byte) count;
        for (int i = 0; i < count; i++) {
            reply[6 + i] = (byte) tids.get(i)[0];
        }
        putText(reply, 6 + count, values.toString());
        return reply;
    }

    private byte[] vehicleInfo(Job job, int type) {
        int infoType = type == 0 ? 0 : type == 1 ? 2 : type == 2 ? 4 : 6;
        String text = job.ask(String.format(Locale.US, "09%02X", infoType));
        if (text == null || isUnreachable(text)) {
            return result(4);
        }
        int[] data = find(lines(text), 0x49, infoType);
        byte[] reply = result(2);
        if (data == null) {
            return reply;
        }
        if (type == 0) {
            int count = 0;
            int[] coreTypes = {2, 1, 4, 2, 6, 3};
            for (int i = 0; i < coreTypes.length; i += 2) {
                int bit = coreTypes[i] - 1;
                if (data.length > 2 + bit / 8 && (data[2 + bit / 8] >> (7 - bit % 8) & 1) != 0) {
                    reply[6 + count++] = (byte) coreTypes[i + 1];
                }
            }
            reply[5] = (byte) count;
        } else if (type == 1) {
            StringBuilder vin = new StringBuilder();
            for (int i = 3; i < data.length; i++) {
                if (data[i] != 0) {
                    vin.append((char) data[i]);
                }
            }
            putText(reply, 5, vin.toString());
        } else {
            int count = data.length > 2 ? data[2] : 0;
            int size = type == 2 ? 16 : 4;
            int stride = type == 2 ? 17 : 9;
            count = Math.min(count, Math.min((data.length - 3) / size, (reply.length - 6) / stride));
            reply[5] = (byte) count;
            for (int i = 0; i < count; i++) {
                StringBuilder entry = new StringBuilder();
                for (int k = 0; k < size; k++) {
                    int value = data[3 + i * size + k];
                    entry.append(type == 2 ? (value == 0 ? "" : String.valueOf((char) value)) : String.format(Locale.US, "%02X", value));
                }
                byte[] bytes = entry.toString().getBytes(ASCII);
                System.arraycopy(bytes, 0, reply, 6 + i * stride, Math.min(bytes.length, stride - 1));
            }
        }
        return reply;
    }

    private byte[] adapter(Job job) {
        byte[] request = job.request;
        int p1 = request[4] & 0xff;
        switch (job.function) {
            case 1: {
                byte[] raw = job.askRaw(p1 == 2 ? "AT@SN" : p1 == 3 ? "AT@KEY" : "AT@VER");
                if (raw == null || raw.length == 0) {
                    return result(4);
                }
                byte[] reply = result(2);
                byte[] payload = payload(raw);
                int from = p1 == 3 ? 2 : 5;
                if (payload.length > from) {
                    System.arraycopy(payload, from, reply, 5, Math.min(payload.length - from - 1, reply.length - 5));
                }
                return reply;
            }
            case 2: {
                if (p1 == 2) {
                    byte[] raw = job.askRaw(String.format(Locale.US, "AT@CRANK %02X%02X %02X%02X",
                            request[5] & 0xff, request[6] & 0xff, request[7] & 0xff, request[8] & 0xff));
                    if (raw == null || raw.length == 0) {
                        return result(4);
                    }
                    byte[] payload = payload(raw);
                    if (payload.length < 5) {
                        return result(0);
                    }
                    byte[] reply = result(2);
                    System.arraycopy(payload, 2, reply, 5, Math.min(payload.length - 3, reply.length - 5));
                    return reply;
                }
                String text = job.ask("ATRV");
                if (text == null) {
                    return result(4);
                }
                List<String> lines = lines(text);
                if (lines.isEmpty() || isError(lines.get(0))) {
                    return result(0);
                }
                double volts = Double.parseDouble(lines.get(0).replaceAll("[^0-9.]", ""));
                int raw = (int) Math.round(volts * 4095.0 / 18.81);
                byte[] reply = result(2);
                reply[5] = reply[7] = (byte) (raw >> 8);
                reply[6] = reply[8] = (byte) raw;
                return reply;
            }
            case 8:
            case 9: {
                String text = job.ask(job.function == 8 ? String.format(Locale.US, "ATSP%X", p1)
                        : "AT@FEED " + (p1 == 1 ? 1 : 0));
                if (text == null) {
                    return result(4);
                }
                return result(lines(text).contains("OK") ? 3 : 0);
            }
            default:
                return result(0);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] result(int code) {
        byte[] reply = new byte[1024];
        reply[2] = (byte) code;
        return reply;
    }

    private static void putText(byte[] reply, int offset, String text) {
        byte[] bytes = text.getBytes(TEXT);
        System.arraycopy(bytes, 0, reply, offset, Math.min(bytes.length, reply.length - offset - 1));
    }

    /** Payload of a binary C0 frame, or nothing. */
    private static byte[] payload(byte[] raw) {
        if (raw.length < 3 || (raw[0] & 0xff) != 0xC0) {
            return new byte[0];
        }
        int length = Math.min(((raw[1] & 0xff) << 8) | (raw[2] & 0xff), raw.length - 3);
        byte[] payload = new byte[length];
        System.arraycopy(raw, 3, payload, 0, length);
        return payload;
    }

    /** The reply lines without the prompt, empty lines and progress lines. */
    private static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        if (text == null) {
            return lines;
        }
        for (String line : text.split("[\r\n]")) {
            line = line.replace(">", "").trim();
            if (line.length() > 0 && !line.startsWith("SEARCHING")) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static String textOf(String reply) {
        List<String> lines = lines(reply);
        if (lines.isEmpty() || isError(lines.get(0))) {
            return "";
        }
        StringBuilder text = new StringBuilder(lines.get(0));
        for (int i = 1; i < lines.size(); i++) {
            text.append('\n').append(lines.get(i));
        }
        return text.toString();
    }

    private static boolean isError(String line) {
        return line.equals("?") || line.equals("NO DATA") || line.contains("ERROR") || line.startsWith("UNABLE")
                || line.equals("STOPPED");
    }

    private static boolean isUnreachable(String text) {
        for (String line : lines(text)) {
            if (line.startsWith("UNABLE") || line.contains("ERROR")) {
                return true;
            }
        }
        return false;
    }

    /** The first reply line of hex bytes starting with the service byte (and the PID when >= 0). */
    private static int[] find(List<String> lines, int service, int pid) {
        for (String line : lines) {
            String[] parts = line.trim().split("\\s+");
            int[] bytes = new int[parts.length];
            try {
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].length() != 2) {
                        throw new NumberFormatException();
                    }
                    bytes[i] = Integer.parseInt(parts[i], 16);
                }
            } catch (NumberFormatException e) {
                continue;
            }
            if (bytes.length > 0 && bytes[0] == service && (pid < 0 || bytes.length > 1 && bytes[1] == pid)) {
                return bytes;
            }
        }
        return null;
    }

    /** SAE J2012 text of a two-byte trouble code, e.g. 03 01 -> P0301. */
    private static String dtcText(int high, int low) {
        return "PCBU".charAt(high >> 6) + String.format(Locale.US, "%X%X%02X", high >> 4 & 3, high & 15, low);
    }
}
