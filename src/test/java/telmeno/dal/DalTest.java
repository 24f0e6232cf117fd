/*
 * Checks the database that MainApplication leaves at start and the *Tool singletons the screens
 * use on it. The first test reads the seeded settings row, the PID catalogue and the default gauge
 * looks; the others insert rows through the tools or straight through the DAO session and then
 * read them back. Where a test inserts through the DAO, detachAll clears the entities the session
 * has cached, so the next read is built from stored rows and checks how lists and nulls are saved.
 * The last test checks that each delete method removes only its own rows, including the
 * per-vehicle loop the connection manager uses.
 */
package telmeno.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import telmeno.MainApplication;

/**
 * The database the application opens at start, and the tools as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class DalTest {

    @Test
    public void startLeavesSeededDatabase() {
        // Row id 1 holds the saved settings; at start it selects vehicle 0, has no welcome flag,
        // an empty connection method and address, and memberBuy 0.
        SaveL save = SaveTool.getOutInstance().getById(1L);
        assertEquals(Long.valueOf(0L), save.getVehicleNum());
        assertFalse(save.getIsWelcome());
        assertEquals("", save.getComConnectMethodName());
        assertEquals("", save.getComConnectMethodAddress());
        assertEquals(0, save.getMemberBuy());

        // Default PID list: catalogue ids 1 to 12, twelve different PIDs that all have names.
        Set<Integer> defaults = new HashSet<>();
        // Catalogue ids 1 to 12 inclusive; the set size of 12 below proves no two ids map to the
        // same PID.
        for (long id = 1; id <= 12; id++) {
            int pid = PidTool.getOutInstance().getpPidById(id);
            defaults.add(pid);
            assertNotNull(PidTool.getOutInstance().getShortNameByPid(pid));
        }
        assertEquals(12, defaults.size());
        // Looked up by PID value, not by catalogue id: PID 17 has the short name RPM.
        assertEquals("RPM", PidTool.getOutInstance().getShortNameByPid(17));

        // Every gauge of every page has its default look for styles 0 to 2, matched the way
        // DashboardsView matches it (style, and width == the gauge's id).
        List<PageL> pages = PageTool.getOutInstance().queryAll();
        assertFalse(pages.isEmpty());
        for (PageL page : pages) {
            // getId() is a Long and queryByPageId takes an int, hence intValue.
            List<DasL> gauges = DasTool.getOutInstance().queryByPageId(page.getId().intValue());
            assertFalse(gauges.isEmpty());
            for (DasL das : gauges) {
                for (int style = 0; style <= 2; style++) {
                    boolean found = false;
                    // Scans the whole defaults table for each gauge and style; found |= keeps true
                    // once any row matches. For example gauge 5 with style 1 needs a row whose
                    // style is 1 and whose width is 5.
                    for (DefaltL look : DefaultTool.getOutInstance().queryAll()) {
                        found |= look.getStyle() == style && look.getWidth() == das.getId();
                    }
                    assertTrue("gauge " + das.getId() + " style " + style, found);
                }
            }
        }
    }

    @Test
    public void vehicleKeepsItsPidListsAndItsPlace() {
        VehicleTool tool = VehicleTool.getOutInstance();
        // A null id lets insert assign one, so the two vehicles are stored in insertion order.
        tool.insert(new VehicleL().setId(null).setName("Car1").setVin("unknow")
                .setAllowPids(new ArrayList<>(Arrays.asList(17, 18, 6))).setAllowFreeze(new ArrayList<Integer>()));
        tool.insert(new VehicleL().setId(null).setName("Car2").setVin("unknow")
                .setAllowPids(new ArrayList<Integer>()).setAllowFreeze(new ArrayList<Integer>()));
        // An update of the first vehicle must not move it: SaveL.vehicleNum is a list position.
        VehicleL first = tool.quellAll().get(0);
        first.setName("Renamed");
        // The rename is written back, then detachAll forces quellAll to rebuild both vehicles from
        // stored rows.
        tool.updata(first);
        MainApplication.getDaoSession().getVehicleLDao().detachAll();

        List<VehicleL> all = tool.quellAll();
        // The renamed vehicle is still at index 0 and Car2 at index 1, so the update kept the
        // order.
        assertEquals("Renamed", all.get(0).getName());
        assertEquals("Car2", all.get(1).getName());
        // VehicleConnectManager.sendPidList casts the list to ArrayList.
        ArrayList<Integer> pids = (ArrayList<Integer>) all.get(0).getAllowPids();
        // The stored order 17, 18, 6 is kept, not sorted.
        assertEquals(Arrays.asList(17, 18, 6), pids);
        assertTrue(all.get(1).getAllowPids().isEmpty());
        // Car2 is still a saved name; Car1 is not, because the update replaced it.
        assertTrue(tool.isSaveSameName("Car2"));
        assertFalse(tool.isSaveSameName("Car1"));
    }

    @Test
    public void troubleCodeRecordRoundTrips() {
        List<String> codes = Arrays.asList("P0301", "P0420");
        // The texts contain a comma and double quotes, so each must come back as one element,
        // unsplit and unescaped.
        List<String> texts = Arrays.asList("Cylinder 1 misfire, detected", "Catalyst \"Bank 1\" below threshold");
        DiaRecordL record = new DiaRecordL(null, "2024-05-01 10:00:00", 3L, codes, texts,
                new ArrayList<String>(), new ArrayList<String>(), null, null);
        // The DAO insert returns the new row id, used for the tool's getById below.
        long id = MainApplication.getDaoSession().getDiaRecordLDao().insert(record);
        MainApplication.getDaoSession().getDiaRecordLDao().detachAll();

        DiaRecordL read = DiaRecordTool.getOutInstance().getById(id);
        assertEquals("2024-05-01 10:00:00", read.getTime());
        assertEquals(Long.valueOf(3L), read.getVehicleNum());
        assertEquals(codes, read.getCodeOne());
        assertEquals(texts, read.getDetailOne());
        assertTrue(read.getCodeTwo().isEmpty());
        // A null list is read back as null, not as an empty list.
        assertNull(read.getCodeThree());
    }

    @Test
    public void deletesByTimeAndByVehicleTakeOnlyTheirRows() {
        // Trip list: checked rows are deleted by start time, "delete all" by id.
        TripTool trips = TripTool.getOutInstance();
        trips.insertBean(trip(1000L, 1L));
        trips.insertBean(trip(2000L, 1L));
        trips.insertBean(trip(3000L, 2L));
        // Only the row with start time 2000 goes; the vehicle does not matter.
        trips.deleteByStartTime(2000L);
        assertEquals(Arrays.asList(1000L, 3000L), startTimes(trips.quarryAll()));
        // The first remaining row is the 1000 one, so only 3000 is left.
        trips.deleteById(trips.quarryAll().get(0).getId());
        assertEquals(Arrays.asList(3000L), startTimes(trips.quarryAll()));

        // Freeze frames and reports: checked rows are deleted by their time text; a deleted row
        // is gone for getById too.
        FreemCodeLDao freezeDao = MainApplication.getDaoSession().getFreemCodeLDao();
        // Two rows of the same vehicle that differ only in their time text.
        long gone = freezeDao.insert(new FreemCodeL(null, "t1", 1L, null, null, null));
        long kept = freezeDao.insert(new FreemCodeL(null, "t2", 1L, null, null, null));
        FreemCodeTool.getOutInstance().deletaByTime("t1");
        assertNull(FreemCodeTool.getOutInstance().getById(gone));
        assertNotNull(FreemCodeTool.getOutInstance().getById(kept));

        DiagnoicReportLDao reportDao = MainApplication.getDaoSession().getDiagnoicReportLDao();
        DiagnoicReportL report = new DiagnoicReportL();
        report.setTime("t1");
        report.setVehicleNum(1L);
        long reportId = reportDao.insert(report);
        // The report shares the time text "t1" with the deleted freeze row, and is removed from
        // its own table here.
        DiagnoicReportTool.getOutInstance().deletaByTime("t1");
        assertNull(DiagnoicReportTool.getOutInstance().getById(reportId));

        // Deleting vehicle 1's records the way VehicleConnectManager.deleteVehicleRecords does:
        // each record from querryAll whose vehicleNum is the id goes through deleteOne.
        trips.insertBean(trip(4000L, 1L));
        // The 4000 trip gives the loop a vehicle-1 row to delete, while 3000 belongs to vehicle 2
        // and must survive.
        for (TripL trip : trips.quarryAll()) {
            if (trip.getVehicleNum() == 1L) {
                trips.deleteOne(trip);
            }
        }
        for (FreemCodeL freeze : FreemCodeTool.getOutInstance().querryAll()) {
            if (freeze.getVehicleNum() == 1L) {
                FreemCodeTool.getOutInstance().deleteOne(freeze);
            }
        }
        assertEquals(Arrays.asList(3000L), startTimes(trips.quarryAll()));
        // The kept "t2" row also belonged to vehicle 1, so no freeze rows remain.
        assertTrue(FreemCodeTool.getOutInstance().querryAll().isEmpty());
    }

    /**
     * Builds an unsaved trip with a null id so insertBean assigns one.
     */
    private static TripL trip(long startTime, long vehicleId) {
        TripL trip = new TripL();
        trip.setId(null);
        trip.setStartTime(startTime);
        trip.setVehicleNum(vehicleId);
        return trip;
    }

    /**
     * Collects start times in list order, so the assertions also check the order quarryAll
     * returns.
     */
    private static List<Long> startTimes(List<TripL> trips) {
        List<Long> times = new ArrayList<>();
        for (TripL trip : trips) {
            times.add(trip.getStartTime());
        }
        return times;
    }
}
