package telmeno.sim;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Host-side test stand-in: the vehicle profile the OBD adapter simulator answers from (a JSON
 * file read with Gson; sample: src/test/resources/profiles/default.json). Stands for the car and
 * the adapter's own data. Field names are the JSON keys.
 *
 * A "value" may be a number, a text or a list of them; a list advances by one entry on every
 * read (and starts again at its end), so a stream or ramp can be simulated.
 */
public class VehicleProfile {
    /** Bluetooth name and address the pairing helper gives the bonded device. */
    public String deviceName;
    public String address = "00:1D:A5:00:00:01";
    /** False: every OBD request answers "UNABLE TO CONNECT" (ignition off / no vehicle). */
    public boolean responding = true;
    public Adapter adapter = new Adapter();
    /** CAN response headers of the ECUs, e.g. ["7E8", "7E9"]. */
    public List<String> ecus = new ArrayList<>();
    public String vin = "";
    public List<String> calibrationIds = new ArrayList<>();
    /** Calibration verification numbers as 8 hex digits. */
    public List<String> cvns = new ArrayList<>();
    public Dtcs dtcs = new Dtcs();
    public boolean mil;
    /** Per code: "definition" and "detail". */
    public Map<String, DtcText> dtcTexts = new LinkedHashMap<>();
    public List<Pid> pids = new ArrayList<>();
    /** App PID number (as text) to its freeze-frame value. */
    public Map<String, JsonElement> freezeFrame = new LinkedHashMap<>();
    public Readiness readiness = new Readiness();
    /** Mode 05 (O2 sensor) tests. */
    public List<Mid> o2Tests = new ArrayList<>();
    /** Mode 06 (on-board monitoring) tests. */
    public List<Mid> monitorTests = new ArrayList<>();
    public List<Evap> evap = new ArrayList<>();
    public Battery battery = new Battery();

    public static class Adapter {
        public String elm = "ELM327 v1.5";
        /** Up to 9 characters. */
        public String firmwareVersion = "";
        public String serialNumber = "";
        /** Hex digits. */
        public String fastKey = "";
        /** Hex digits of the live feedback data sent after every prompt while feedback is on. */
        public String feedbackData = "";
    }

    public static class Dtcs {
        public List<String> stored = new ArrayList<>();
        public List<String> pending = new ArrayList<>();
        public List<String> permanent = new ArrayList<>();
    }

    public static class DtcText {
        public String definition;
        public String detail;
    }

    /**
     * One PID in the app's own numbering. The adapter answers "request" (a mode-01 request such as
     * "010C") with the value encoded as raw = (value - offset) / scale in "bytes" bytes, placed
     * "first" bytes after the PID byte; "bytes": 0 marks a text value sent as ASCII bytes.
     */
    public static class Pid {
        public int pid;
        public String request;
        public int first;
        public int bytes = 1;
        public double scale = 1;
        public double offset;
        public int decimals;
        public String name = "";
        public String shortName = "";
        public String unit = "";
        public JsonElement value;
    }

    public static class Readiness {
        public boolean compressionIgnition;
        public String dtcCountName = "";
        public String milName = "";
        public List<Monitor> monitors = new ArrayList<>();
    }

    /**
     * One readiness monitor. key: B0..B2 (misfire, fuel system, components) or C0..C7 (the bit of
     * bytes C/D of PID 01). name: "SHORT(Long name)". sinceCleared / thisCycle: "complete",
     * "incomplete" or "unsupported".
     */
    public static class Monitor {
        public String key;
        public String name;
        public String sinceCleared = "unsupported";
        public String thisCycle = "unsupported";
    }

    public static class Mid {
        /** Hex, e.g. "01". */
        public String mid;
        public String name = "";
        public List<Test> tests = new ArrayList<>();
    }

    public static class Test {
        public String tid;
        public String name = "";
        public String min = "";
        public String value = "";
        public String max = "";
        public String unit = "";
    }

    public static class Evap {
        public int id;
        public int result;
    }

    public static class Battery {
        /** Volts; a list advances per read. */
        public JsonElement voltage;
        public List<Sample> cranking = new ArrayList<>();
    }

    public static class Sample {
        public long time;
        public double voltage;
    }
}
