/*
 * Reads, explains and clears trouble codes over a connected BehindTheCheck, with make 0 in each
 * request that names a make. Expected codes and texts come from the default simulator profile. The
 * detail tests also check the statuses returned for malformed codes.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import telmeno.sim.SimBluetoothDevice;

/** Trouble codes read, explained and cleared through Telmeno, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimBluetoothDevice.class)
public class TroubleCodeTest {
    private BehindTheCheck sdk;

    @Before
    public void connect() throws Exception {
        sdk = new BehindTheCheck();
        assertEquals(0, sdk.connect().get("status").getAsInt());
    }

    @After
    public void close() throws Exception {
        sdk.close();
    }

    /**
     * code and define each read one field of the index-th entry of a code list.
     */
    private static String code(JsonArray codes, int index) {
        return codes.get(index).getAsJsonObject().get("code").getAsString();
    }

    private static String define(JsonArray codes, int index) {
        return codes.get(index).getAsJsonObject().get("define").getAsString();
    }

    @Test
    public void readsStoredPendingAndPermanentCodesWithDefinitions() throws Exception {
        sdk.run(Telmeno.OBD_READ_ALL_TROUBLE_CODE, "{\"make\":0}");
        JsonObject reply = sdk.next(Telmeno.OBD_READ_ALL_TROUBLE_CODE);

        assertEquals(0, reply.get("status").getAsInt());
        JsonArray groups = reply.getAsJsonArray("codes");
        // There are three groups in order stored, pending, permanent: P0301 and P0420, then P0171,
        // then P0301 again.
        assertEquals(3, groups.size());
        JsonArray stored = groups.get(0).getAsJsonArray();
        assertEquals(2, stored.size());
        assertEquals("P0301", code(stored, 0));
        assertEquals("Cylinder 1 Misfire Detected", define(stored, 0));
        assertEquals("P0420", code(stored, 1));
        assertEquals("P0171", code(groups.get(1).getAsJsonArray(), 0));
        assertEquals("System Too Lean (Bank 1)", define(groups.get(1).getAsJsonArray(), 0));
        assertEquals("P0301", code(groups.get(2).getAsJsonArray(), 0));
    }

    @Test
    public void readsOneKindOfCode() throws Exception {
        // type 2 yields just the code that the all-codes reply puts in its second group.
        sdk.run(Telmeno.OBD_READ_TROUBLE_CODE, "{\"type\":2,\"make\":0}");
        JsonObject reply = sdk.next(Telmeno.OBD_READ_TROUBLE_CODE);

        assertEquals(0, reply.get("status").getAsInt());
        JsonArray codes = reply.getAsJsonArray("codes");
        assertEquals(1, codes.size());
        assertEquals("P0171", code(codes, 0));
        assertEquals("System Too Lean (Bank 1)", define(codes, 0));
    }

    @Test
    public void codeDetailGivesDefinitionAndDetail() throws Exception {
        // Texts may carry "\n" escapes for line breaks, as the 302 path already converts.
        sdk.simulator.getProfile().dtcTexts.get("P0420").definition = "Catalyst System Efficiency\\nBelow Threshold (Bank 1)";
        // The definition edited just above holds a literal backslash-n, which must arrive in
        // define as a real line break.
        sdk.run(Telmeno.OBD_READ_TROUBLE_CODE_DETAIL, "{\"code\":\"P0420\",\"make\":0}");
        JsonObject reply = sdk.next(Telmeno.OBD_READ_TROUBLE_CODE_DETAIL);

        assertEquals(0, reply.get("status").getAsInt());
        assertEquals("P0420", reply.get("code").getAsString());
        assertEquals("Catalyst System Efficiency\nBelow Threshold (Bank 1)", reply.get("define").getAsString());
        // The detail text is compared with the profile's own string, unchanged.
        assertEquals(sdk.simulator.getProfile().dtcTexts.get("P0420").detail, reply.get("detail").getAsString());
    }

    @Test
    public void codeDetailRejectsMalformedCodes() throws Exception {
        // Each pair is a malformed code and its expected status: four characters, a first letter
        // other than P, and a letter among the digits.
        String[][] cases = {{"P042", "304"}, {"X0420", "305"}, {"P04Z0", "306"}};
        for (String[] item : cases) {
            sdk.run(Telmeno.OBD_READ_TROUBLE_CODE_DETAIL, "{\"code\":\"" + item[0] + "\",\"make\":0}");
            // getAsString lets the status compare as text whether the reply holds it as a number
            // or as a string.
            assertEquals(item[1], sdk.next(Telmeno.OBD_READ_TROUBLE_CODE_DETAIL).get("status").getAsString());
        }
    }

    @Test
    public void clearingLeavesOnlyPermanentCodes() throws Exception {
        sdk.run(Telmeno.OBD_CLEAR_TROUBLE_CODE, null);
        assertEquals(0, sdk.next(Telmeno.OBD_CLEAR_TROUBLE_CODE).get("status").getAsInt());

        sdk.run(Telmeno.OBD_READ_ALL_TROUBLE_CODE, "{\"make\":0}");
        JsonArray groups = sdk.next(Telmeno.OBD_READ_ALL_TROUBLE_CODE).getAsJsonArray("codes");
        // After the clear, the stored and pending groups are empty and one permanent code stays.
        assertEquals(0, groups.get(0).getAsJsonArray().size());
        assertEquals(0, groups.get(1).getAsJsonArray().size());
        assertEquals(1, groups.get(2).getAsJsonArray().size());
    }
}
