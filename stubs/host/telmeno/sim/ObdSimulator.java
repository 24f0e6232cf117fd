/*
 * Keeps the bytes the app writes in pending, and on each receive call cuts off every complete
 * command: a line ending in a carriage return, a 16-byte command starting 55 AA, or a 4104-byte
 * packet starting 55 AA 55 AA. Bytes that do not yet form a whole command stay in pending until
 * the next call. Text lines go through answer, which splits them into plain AT, vendor AT@ and hex
 * OBD requests and builds each reply from the VehicleProfile. Firmware bytes only update the
 * block, error and end counters and get back a 16-byte answer. Array values in the profile cycle
 * through their entries on successive reads, because next keeps a position for each owner. Mode 04
 * and AT@FEED change state that later replies see.
 */
package telmeno.sim;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Host-side test stand-in for the Bluetooth OBD adapter and the car behind it (a text-mode
 * adapter with an AT command set plus a few vendor lines). It answers the bytes the app writes
 * from a VehicleProfile; nothing is built in. Feed it with receive(); it returns the bytes to send
 * back. The lines and replies are the ones listed at the top of com.myapplication.MainActivity
 * (the core stand-in that produces them):
 *
 *   text commands end in "\r"; replies are "<lines>\r\r>" (echo off, spaces on, headers off).
 *   ATI -> adapter name; ATZ -> adapter name; ATRV -> "12.6V"; other AT commands -> OK.
 *   AT@VER / AT@SN / AT@KEY / AT@CRANK -> binary frames C0 lenHi lenLo payload (no prompt).
 *   AT@SLEEP n -> OK (recorded like every line).
 *   AT@FEED 1/0 -> OK; while on, every prompt is followed by 00 01 lenHi lenLo data
 *   (len = number of hex digits of data = adapter.feedbackData).
 *   AT@PIDS, AT@FRZ, AT@PID n, AT@DEF code, AT@DTL code, AT@MIDx m, AT@TIDx m t, AT@RDY, AT@ECU:
 *   profile look-ups; "?" when the profile has nothing.
 *   OBD requests (hex, spaces allowed): 01xx, 02xx00, 03, 04, 07, 0A, 0500/05mm, 0600/06mm,
 *   0800/08ii, 0900/0902/0904/0906; "NO DATA" when the profile has nothing.
 *   Firmware upgrade: 16-byte commands 55 AA type .. checksum (byte 15 = low byte of the sum of
 *   bytes 0..14), answered 55 AA type|0x80 status(0 ok, 1 bad checksum) 0.. checksum; 4104-byte
 *   packets 55 AA 55 AA + 4096 data + 4-byte big-endian sum of the first 4100 bytes, answered the
 *   same way with type 0x84.
 */
public class ObdSimulator {
    private static final Charset ASCII = Charset.forName("ISO-8859-1");
    private static volatile ObdSimulator current;

    private final VehicleProfile profile;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final Map<Object, Integer> positions = new HashMap<>();
    private final List<String> lines = new ArrayList<>();
    private boolean feedback;
    private int firmwareBlocks;
    private int firmwareErrors;
    private boolean firmwareEnded;

    public ObdSimulator(VehicleProfile profile) {
        this.profile = profile;
    }

    /** Reads a profile from the test class path ("/profiles/default.json") or a file path. */
    public static ObdSimulator load(String profile) throws IOException {
        InputStream in = ObdSimulator.class.getResourceAsStream(profile);
        if (in == null) {
            in = new FileInputStream(profile);
        }
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            return new ObdSimulator(new Gson().fromJson(reader, VehicleProfile.class));
        }
    }

    /** The simulator that new Bluetooth sockets are handed to (see SimBluetoothDevice). */
    public static ObdSimulator current() {
        return current;
    }

    public static void setCurrent(ObdSimulator simulator) {
        current = simulator;
    }

    public VehicleProfile getProfile() {
        return profile;
    }

    /** Text lines received so far (a test can check what the app sent). */
    public synchronized List<String> getReceivedLines() {
        return new ArrayList<>(lines);
    }

    /** Firmware packets received with a correct sum, and commands/packets with a wrong one. */
    public synchronized int getFirmwareBlocks() {
        return firmwareBlocks;
    }

    public synchronized int getFirmwareErrors() {
        return firmwareErrors;
    }

    public synchronized boolean isFirmwareEnded() {
        return firmwareEnded;
    }

    /** Takes bytes written by the app; returns the reply bytes for every complete command. */
    public synchronized byte[] receive(byte[] data, int length) {
        pending.write(data, 0, length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            byte[] buffer = pending.toByteArray();
            int used;
            if (buffer.length >= 2 && (buffer[0] & 0xff) == 0x55 && (buffer[1] & 0xff) == 0xAA) {
                boolean packet = buffer.length >= 4 && (buffer[2] & 0xff) == 0x55 && (buffer[3] & 0xff) == 0xAA;
                used = packet ? 4104 : 16;
                if (buffer.length < used) {
                    break;
                }
                byte[] reply = packet ? firmwarePacket(buffer) : firmwareCommand(buffer);
                out.write(reply, 0, reply.length);
            } else {
                int end = 0;
                while (end < buffer.length && buffer[end] != '\r') {
                    end++;
                }
                if (end == buffer.length) {
                    break;
                }
                used = end + 1;
                String line = new String(buffer, 0, end, ASCII).trim();
                if (line.length() > 0) {
                    lines.add(line);
                    byte[] reply = answer(line);
                    out.write(reply, 0, reply.length);
                }
            }
            pending.reset();
            pending.write(buffer, used, buffer.length - used);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- text commands

    private byte[] answer(String line) {
        String command = line.toUpperCase(Locale.US);
        if (command.startsWith("AT@")) {
            return vendor(command.substring(3).trim(), line.substring(3).trim());
        }
        if (command.startsWith("AT")) {
            String at = command.substring(2).replace(" ", "");
            if (at.equals("I") || at.equals("Z")) {
                // ATZ here only returns the adapter name and leaves the simulator's state alone,
                // including the feed flag. On a real adapter of this kind, ATZ also resets it and
                // turns echo back on, whereas this simulator never echoes.
                return text(profile.adapter.elm);
            }
            if (at.equals("RV")) {
                JsonElement voltage = next(profile.battery, profile.battery.voltage);
                return text(voltage == null ? "?" : String.format(Locale.US, "%.1fV", voltage.getAsDouble()));
            }
            // Every AT command not matched above is answered OK, even one the adapter does not
            // know. A real adapter of this kind answers ? to an AT command it does not recognise.
            return text("OK");
        }
        String obd = command.replace(" ", "");
        if (!obd.matches("[0-9A-F]+") || obd.length() % 2 != 0) {
            return text("?");
        }
        if (!profile.responding) {
            return text("UNABLE TO CONNECT");
        }
        String reply = obd(obd);
        return text(reply == null ? "NO DATA" : reply);
    }

    private byte[] vendor(String command, String original) {
        String[] words = command.split("\\s+");
        String[] originalWords = original.split("\\s+");
        switch (words[0]) {
            case "VER":
                return frame(join(new byte[]{(byte) 0x81, 1, 0, 0, 0}, profile.adapter.firmwareVersion.getBytes(ASCII)));
            case "SN":
                return frame(join(new byte[]{(byte) 0x81, 2, 0, 0, 0}, profile.adapter.serialNumber.getBytes(ASCII)));
            case "KEY":
                return frame(join(new byte[]{(byte) 0x81, 3}, hexBytes(profile.adapter.fastKey)));
            case "CRANK": {
                List<VehicleProfile.Sample> samples = profile.battery.cranking;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                body.write(0x81);
                body.write(4);
                body.write(samples.size() >> 8);
                body.write(samples.size());
                for (VehicleProfile.Sample sample : samples) {
                    int raw = (int) Math.round(sample.voltage * 4095.0 / 18.81);
                    body.write(raw >> 8);
                    body.write(raw);
                    for (int shift = 24; shift >= 0; shift -= 8) {
                        body.write((int) (sample.time >> shift));
                    }
                }
                return frame(body.toByteArray());
            }
            case "FEED": {
                byte[] reply = text("OK");
                feedback = words.length > 1 && words[1].equals("1");
                return reply;
            }
            case "PIDS": {
                StringBuilder list = new StringBuilder();
                for (VehicleProfile.Pid pid : profile.pids) {
                    list.append(list.length() == 0 ? "" : " ").append(pid.pid);
                }
                return text(list.length() == 0 ? "NO DATA" : list.toString());
            }
            case "FRZ": {
                StringBuilder list = new StringBuilder();
                for (String pid : profile.freezeFrame.keySet()) {
                    list.append(list.length() == 0 ? "" : " ").append(pid);
                }
                return text(list.length() == 0 ? "NO DATA" : list.toString());
            }
            case "PID": {
                VehicleProfile.Pid pid = words.length > 1 ? pid(Integer.parseInt(words[1])) : null;
                if (pid == null) {
                    return text("?");
                }
                return text(pid.pid + "|" + pid.request.toUpperCase(Locale.US) + "|" + pid.first + "|" + (pid.bytes == 0 ? "T" : String.valueOf(pid.bytes))
                        + "|" + pid.scale + "|" + pid.offset + "|" + pid.decimals + "|" + pid.name + "|" + pid.shortName + "|" + pid.unit);
            }
            case "DEF":
            case "DTL": {
                VehicleProfile.DtcText dtc = words.length > 1 ? profile.dtcTexts.get(originalWords[1].toUpperCase(Locale.US)) : null;
                String text = dtc == null ? null : words[0].equals("DEF") ? dtc.definition : dtc.detail;
                return text(text == null || text.isEmpty() ? "?" : text.replace("\r", " ").replace("\n", "\\n"));
            }
            case "MID5":
            case "MID6":
            case "TID5":
            case "TID6": {
                VehicleProfile.Mid mid = words.length > 1 ? mid(words[0].endsWith("5") ? profile.o2Tests : profile.monitorTests, words[1]) : null;
                String name = null;
                if (mid != null && words[0].startsWith("MID")) {
                    name = mid.name;
                } else if (mid != null && words.length > 2) {
                    for (VehicleProfile.Test test : mid.tests) {
                        if (Integer.parseInt(test.tid, 16) == Integer.parseInt(words[2], 16)) {
                            name = test.name;
                        }
                    }
                }
                return text(name == null || name.isEmpty() ? "?" : name);
            }
            case "RDY": {
                VehicleProfile.Readiness readiness = profile.readiness;
                StringBuilder names = new StringBuilder("DTC|" + readiness.dtcCountName + "\rMIL|" + readiness.milName);
                for (VehicleProfile.Monitor monitor : readiness.monitors) {
                    names.append('\r').append(monitor.key).append('|').append(monitor.name);
                }
                return text(names.toString());
            }
            case "ECU":
                return text(profile.ecus.isEmpty() ? "NO DATA" : String.join(" ", profile.ecus));
            case "SLEEP":
                return text("OK");
            default:
                return text("?");
        }
    }

    /** The reply line of an OBD request, or null for NO DATA. */
    private String obd(String request) {
        int mode = Integer.parseInt(request.substring(0, 2), 16);
        int pid = request.length() >= 4 ? Integer.parseInt(request.substring(2, 4), 16) : -1;
        switch (mode) {
            case 0x01:
            case 0x02: {
                if (pid < 0) {
                    return null;
                }
                if (pid % 0x20 == 0) {
                    return supportedPids(mode, pid);
                }
                if (pid == 0x01 || pid == 0x41) {
                    return readiness(pid);
                }
                String data = pidData(pid, mode == 0x02);
                return data == null ? null : hex(0x40 + mode) + " " + hex(pid) + (mode == 0x02 ? " 00" : "") + data;
            }
            case 0x03:
            case 0x07:
            case 0x0A: {
                List<String> codes = mode == 0x03 ? profile.dtcs.stored : mode == 0x07 ? profile.dtcs.pending : profile.dtcs.permanent;
                StringBuilder line = new StringBuilder(hex(0x40 + mode) + " " + hex(codes.size()));
                for (String code : codes) {
                    int first = "PCBU".indexOf(Character.toUpperCase(code.charAt(0)));
                    int high = first << 6 | Integer.parseInt(code.substring(1, 2), 16) << 4 | Integer.parseInt(code.substring(2, 3), 16);
                    line.append(' ').append(hex(high)).append(' ').append(code.substring(3, 5).toUpperCase(Locale.US));
                }
                return line.toString();
            }
            case 0x04:
                profile.dtcs.stored.clear();
                profile.dtcs.pending.clear();
                profile.mil = false;
                return "44";
            case 0x05:
            case 0x06: {
                List<VehicleProfile.Mid> mids = mode == 0x05 ? profile.o2Tests : profile.monitorTests;
                if (pid == 0) {
                    if (mids.isEmpty()) {
                        return null;
                    }
                    StringBuilder line = new StringBuilder(hex(0x40 + mode) + " 00");
                    for (VehicleProfile.Mid mid : mids) {
                        line.append(' ').append(hex(Integer.parseInt(mid.mid, 16)));
                    }
                    return line.toString();
                }
                VehicleProfile.Mid mid = mid(mids, hex(pid));
                if (mid == null) {
                    return null;
                }
                StringBuilder reply = new StringBuilder(hex(0x40 + mode) + " " + hex(pid));
                for (VehicleProfile.Test test : mid.tests) {
                    // Each test comes as a "tid|min|value|max|unit" text line built from the
                    // profile, not as the data bytes a real ECU returns for mode 06. A reader of
                    // these replies must expect this text form.
                    reply.append('\r').append(hex(Integer.parseInt(test.tid, 16))).append('|').append(test.min).append('|')
                            .append(test.value).append('|').append(test.max).append('|').append(test.unit);
                }
                return reply.toString();
            }
            case 0x08: {
                if (profile.evap.isEmpty()) {
                    return null;
                }
                StringBuilder line = new StringBuilder("48 " + hex(Math.max(pid, 0)));
                for (VehicleProfile.Evap evap : profile.evap) {
                    if (pid == 0) {
                        line.append(' ').append(hex(evap.id));
                    } else if (evap.id == pid) {
                        return line.append(' ').append(hex(evap.result)).toString();
                    }
                }
                return pid == 0 ? line.toString() : null;
            }
            case 0x09:
                return vehicleInfo(pid);
            default:
                return null;
        }
    }

    private String supportedPids(int mode, int base) {
        long bits = 0;
        for (VehicleProfile.Pid pid : profile.pids) {
            int number = Integer.parseInt(pid.request.substring(2, 4), 16);
            boolean inFrame = mode == 0x01 || profile.freezeFrame.containsKey(String.valueOf(pid.pid));
            if (inFrame && number > base && number <= base + 0x20) {
                bits |= 1L << (32 - (number - base));
            }
            if (number > base + 0x20) {
                bits |= 1;
            }
        }
        if (mode == 0x01 && base == 0x00 && !profile.readiness.monitors.isEmpty()) {
            bits |= 1L << 31;
        }
        if (mode == 0x01 && base == 0x40 && !profile.readiness.monitors.isEmpty()) {
            bits |= 1L << 31;
        }
        if (bits == 0 && base > 0) {
            return null;
        }
        return hex(0x40 + mode) + " " + hex(base) + (mode == 0x02 ? " 00" : "") + " " + hex((int) (bits >> 24 & 0xff)) + " "
                + hex((int) (bits >> 16 & 0xff)) + " " + hex((int) (bits >> 8 & 0xff)) + " " + hex((int) (bits & 0xff));
    }

    private String readiness(int pid) {
        VehicleProfile.Readiness readiness = profile.readiness;
        if (readiness.monitors.isEmpty()) {
            return null;
        }
        int a = pid == 0x01 ? (profile.mil ? 0x80 : 0) | Math.min(profile.dtcs.stored.size(), 0x7F) : 0;
        int b = readiness.compressionIgnition ? 0x08 : 0;
        int c = 0;
        int d = 0;
        for (VehicleProfile.Monitor monitor : readiness.monitors) {
            String state = pid == 0x01 ? monitor.sinceCleared : monitor.thisCycle;
            if ("unsupported".equals(state)) {
                continue;
            }
            int bit = Integer.parseInt(monitor.key.substring(1));
            boolean incomplete = "incomplete".equals(state);
            if (monitor.key.startsWith("B")) {
                b |= 1 << bit | (incomplete ? 1 << (bit + 4) : 0);
            } else {
                c |= 1 << bit;
                d |= incomplete ? 1 << bit : 0;
            }
        }
        return "41 " + hex(pid) + " " + hex(a) + " " + hex(b) + " " + hex(c) + " " + hex(d);
    }

    /** " XX XX.." data bytes of all app PIDs behind one OBD PID, or null. */
    private String pidData(int obdPid, boolean freeze) {
        int[] data = null;
        for (VehicleProfile.Pid pid : profile.pids) {
            if (Integer.parseInt(pid.request.substring(2, 4), 16) != obdPid) {
                continue;
            }
            JsonElement value = freeze ? profile.freezeFrame.get(String.valueOf(pid.pid)) : next(pid, pid.value);
            if (value == null) {
                continue;
            }
            if (freeze && value.isJsonArray()) {
                value = value.getAsJsonArray().get(0);
            }
            byte[] bytes;
            if (pid.bytes == 0) {
                bytes = value.getAsString().getBytes(ASCII);
            } else {
                long raw = Math.round((value.getAsDouble() - pid.offset) / pid.scale);
                raw = Math.max(0, Math.min(raw, (1L << (8 * pid.bytes)) - 1));
                bytes = new byte[pid.bytes];
                for (int i = pid.bytes - 1; i >= 0; i--) {
                    bytes[i] = (byte) raw;
                    raw >>= 8;
                }
            }
            int size = Math.max(data == null ? 0 : data.length, pid.first + bytes.length);
            int[] grown = new int[size];
            if (data != null) {
                System.arraycopy(data, 0, grown, 0, data.length);
            }
            for (int i = 0; i < bytes.length; i++) {
                grown[pid.first + i] = bytes[i] & 0xff;
            }
            data = grown;
        }
        if (data == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int value : data) {
            text.append(' ').append(hex(value));
        }
        return text.toString();
    }

    private String vehicleInfo(int type) {
        switch (type) {
            case 0x00: {
                int bits = (profile.vin.isEmpty() ? 0 : 0x40) | (profile.calibrationIds.isEmpty() ? 0 : 0x10)
                        | (profile.cvns.isEmpty() ? 0 : 0x04);
                return "49 00 " + hex(bits) + " 00 00 00";
            }
            case 0x02: {
                if (profile.vin.isEmpty()) {
                    return null;
                }
                // The whole VIN comes back as one line of hex bytes. A real vehicle sends it in
                // several frames, which the adapter prints as several lines.
                StringBuilder line = new StringBuilder("49 02 01");
                for (byte value : profile.vin.getBytes(ASCII)) {
                    line.append(' ').append(hex(value & 0xff));
                }
                return line.toString();
            }
            case 0x04:
            case 0x06: {
                List<String> items = type == 0x04 ? profile.calibrationIds : profile.cvns;
                if (items.isEmpty()) {
                    return null;
                }
                StringBuilder line = new StringBuilder("49 " + hex(type) + " " + hex(items.size()));
                for (String item : items) {
                    byte[] bytes = type == 0x04 ? item.getBytes(ASCII) : hexBytes(item);
                    int size = type == 0x04 ? 16 : 4;
                    for (int i = 0; i < size; i++) {
                        line.append(' ').append(hex(i < bytes.length ? bytes[i] & 0xff : 0));
                    }
                }
                return line.toString();
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- firmware upgrade

    private byte[] firmwareCommand(byte[] command) {
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            sum += command[i] & 0xff;
        }
        boolean ok = (sum & 0xff) == (command[15] & 0xff);
        if (!ok) {
            firmwareErrors++;
        } else if (command[2] == 3) {
            firmwareBlocks = 0;
            firmwareEnded = false;
        } else if (command[2] == 2) {
            firmwareEnded = true;
        }
        return firmwareAnswer(command[2] | 0x80, ok);
    }

    private byte[] firmwarePacket(byte[] packet) {
        long sum = 0;
        for (int i = 0; i < 4100; i++) {
            sum += packet[i] & 0xff;
        }
        long declared = 0;
        for (int i = 4100; i < 4104; i++) {
            declared = declared << 8 | (packet[i] & 0xff);
        }
        boolean ok = (sum & 0xffffffffL) == declared;
        if (ok) {
            firmwareBlocks++;
        } else {
            firmwareErrors++;
        }
        return firmwareAnswer(0x84, ok);
    }

    private static byte[] firmwareAnswer(int type, boolean ok) {
        byte[] answer = new byte[16];
        answer[0] = 0x55;
        answer[1] = (byte) 0xAA;
        answer[2] = (byte) type;
        answer[3] = (byte) (ok ? 0 : 1);
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            sum += answer[i] & 0xff;
        }
        answer[15] = (byte) sum;
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    private VehicleProfile.Pid pid(int number) {
        for (VehicleProfile.Pid pid : profile.pids) {
            if (pid.pid == number) {
                return pid;
            }
        }
        return null;
    }

    private static VehicleProfile.Mid mid(List<VehicleProfile.Mid> mids, String id) {
        for (VehicleProfile.Mid mid : mids) {
            if (Integer.parseInt(mid.mid, 16) == Integer.parseInt(id, 16)) {
                return mid;
            }
        }
        return null;
    }

    /** The value of a list at its current position (advancing it), or the value itself. */
    private JsonElement next(Object owner, JsonElement value) {
        if (value == null || !value.isJsonArray()) {
            return value;
        }
        JsonArray list = value.getAsJsonArray();
        if (list.size() == 0) {
            return null;
        }
        Integer position = positions.get(owner);
        int index = position == null ? 0 : position;
        positions.put(owner, index + 1);
        return list.get(index % list.size());
    }

    private byte[] text(String body) {
        byte[] reply = (body + "\r\r>").getBytes(Charset.forName("UTF-8"));
        if (!feedback) {
            return reply;
        }
        byte[] data = hexBytes(profile.adapter.feedbackData);
        int length = data.length * 2;
        return join(reply, join(new byte[]{0, 1, (byte) (length >> 8), (byte) length}, data));
    }

    /** A binary frame C0 lenHi lenLo payload, the payload ending in its one-byte sum. */
    private static byte[] frame(byte[] body) {
        int sum = 0;
        for (byte value : body) {
            sum += value & 0xff;
        }
        byte[] payload = join(body, new byte[]{(byte) sum});
        return join(new byte[]{(byte) 0xC0, (byte) (payload.length >> 8), (byte) payload.length}, payload);
    }

    private static byte[] join(byte[] first, byte[] second) {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    private static byte[] hexBytes(String hex) {
        String digits = hex == null ? "" : hex.replace(" ", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String hex(int value) {
        return String.format(Locale.US, "%02X", value & 0xff);
    }
}
