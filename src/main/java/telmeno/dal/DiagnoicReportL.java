/*
 * Holds one saved diagnostic report as forty mutable fields behind plain getters and setters, with
 * no logic of its own. DiagnoicReportLDao writes each field to its own column in declaration
 * order. It rebuilds instances in one of two ways: through the forty-argument constructor, passing
 * columns by position, or through the setters on an existing instance. Scalar fields are stored as
 * they are, while the DAO turns each List field into one text column with a converter and parses
 * it back on load. The constructor, getters and setters all pass lists by reference and never copy
 * them.
 */
package telmeno.dal;

import java.util.List;

/**
 * A saved full diagnostic report (readiness, codes, freeze frame, mode 02/06/09, PIDs) of the
 * VehicleL id vehicleNum.
 */
public class DiagnoicReportL {

    /**
     * Primary key. It is null until the report is inserted, and then the DAO's
     * updateKeyAfterInsert sets it to the row id SQLite assigned. The DAO's hasKey treats a null
     * id as not yet saved.
     */
    private Long id;
    /**
     * Kept as free text. Nothing here parses or checks its format, and the DAO stores it in a TEXT
     * column as given.
     */
    private String time;
    /**
     * Stored as a nullable INTEGER column with no foreign-key constraint, so no other table checks
     * this value.
     */
    private Long vehicleNum;
    /**
     * The four ready strings are single values, stored as TEXT directly without a converter,
     * unlike the ready lists below them.
     */
    private String readyTop;
    private String readyTopRight;
    private String readyBottom;
    private String readyBottomRight;
    /**
     * From here on most fields are lists, and the DAO flattens each one into one TEXT column with
     * its own converter. A null list is stored as SQL NULL and loads back as null. A non-null
     * list, empty or not, passes through the converter in both directions.
     */
    private List<String> readydtcmin;
    private List<String> readydtcmax;
    private List<String> readydrivingmin;
    private List<String> readydrivingmax;
    private List<String> codeOneOne;
    private List<String> codeOneTwo;
    private List<String> codeTwoOne;
    private List<String> codeTwoTwo;
    private List<String> codeThreeOne;
    private List<String> codeThreeTwo;
    private List<String> freezeName;
    private List<String> freezeData;
    /**
     * Together with pidPids, one of only two Integer lists. The DAO handles both with
     * IntegerListConverter instead of StringListConverter, so changing the element type means
     * changing the converter there too.
     */
    private List<Integer> freezePids;
    /**
     * The oTwo group and the six group each have seven lists with the same suffixes. Nothing in
     * this class ties their lengths together, so any index alignment between them depends on the
     * code that fills them.
     */
    private List<String> oTwoContent;
    private List<String> oTwoDetail;
    private List<String> oTwoMinn;
    private List<String> oTwoMin;
    private List<String> oTwoMax;
    private List<String> oTwoUnits;
    private List<String> oTwoIsture;
    private List<String> sixContent;
    private List<String> sixDetail;
    private List<String> sixMinn;
    private List<String> sixMin;
    private List<String> sixMax;
    private List<String> sixUnits;
    private List<String> sixIsture;
    /**
     * The only scalar among the trailing fields. It is written and read as a plain string with no
     * converter.
     */
    private String nineV;
    private List<String> nineCid;
    private List<String> nineCvn;
    private List<String> pidName;
    private List<String> pidData;
    /**
     * Last field. Its column is index 39 in the cursor and bind position 40 in the DAO.
     */
    private List<Integer> pidPids;

    /**
     * Leaves every field null. A report built this way and saved unchanged inserts a row with
     * every column NULL and gets a fresh id. Fill it through the setters before the DAO writes it.
     */
    public DiagnoicReportL() {
    }

    /**
     * Parameter order is the column order. The DAO's readEntity passes cursor columns 0 to 39 by
     * position, and many neighbouring parameters share the type List<String>. Swapping two of them
     * would still compile but would load data into the wrong fields.
     */
    public DiagnoicReportL(Long id, String time, Long vehicleNum, String readyTop, String readyTopRight,
            String readyBottom, String readyBottomRight, List<String> readydtcmin, List<String> readydtcmax,
            List<String> readydrivingmin, List<String> readydrivingmax, List<String> codeOneOne,
            List<String> codeOneTwo, List<String> codeTwoOne, List<String> codeTwoTwo,
            List<String> codeThreeOne, List<String> codeThreeTwo, List<String> freezeName,
            List<String> freezeData, List<Integer> freezePids, List<String> oTwoContent,
            List<String> oTwoDetail, List<String> oTwoMinn, List<String> oTwoMin, List<String> oTwoMax,
            List<String> oTwoUnits, List<String> oTwoIsture, List<String> sixContent, List<String> sixDetail,
            List<String> sixMinn, List<String> sixMin, List<String> sixMax, List<String> sixUnits,
            List<String> sixIsture, String nineV, List<String> nineCid, List<String> nineCvn,
            List<String> pidName, List<String> pidData, List<Integer> pidPids) {
        // Each argument is stored by reference. Later changes a caller makes to a passed list show
        // up in this report and in what the DAO writes next.
        this.id = id;
        this.time = time;
        this.vehicleNum = vehicleNum;
        this.readyTop = readyTop;
        this.readyTopRight = readyTopRight;
        this.readyBottom = readyBottom;
        this.readyBottomRight = readyBottomRight;
        this.readydtcmin = readydtcmin;
        this.readydtcmax = readydtcmax;
        this.readydrivingmin = readydrivingmin;
        this.readydrivingmax = readydrivingmax;
        this.codeOneOne = codeOneOne;
        this.codeOneTwo = codeOneTwo;
        this.codeTwoOne = codeTwoOne;
        this.codeTwoTwo = codeTwoTwo;
        this.codeThreeOne = codeThreeOne;
        this.codeThreeTwo = codeThreeTwo;
        this.freezeName = freezeName;
        this.freezeData = freezeData;
        this.freezePids = freezePids;
        this.oTwoContent = oTwoContent;
        this.oTwoDetail = oTwoDetail;
        this.oTwoMinn = oTwoMinn;
        this.oTwoMin = oTwoMin;
        this.oTwoMax = oTwoMax;
        this.oTwoUnits = oTwoUnits;
        this.oTwoIsture = oTwoIsture;
        this.sixContent = sixContent;
        this.sixDetail = sixDetail;
        this.sixMinn = sixMinn;
        this.sixMin = sixMin;
        this.sixMax = sixMax;
        this.sixUnits = sixUnits;
        this.sixIsture = sixIsture;
        this.nineV = nineV;
        this.nineCid = nineCid;
        this.nineCvn = nineCvn;
        this.pidName = pidName;
        this.pidData = pidData;
        this.pidPids = pidPids;
    }

    /**
     * The DAO's getKey and hasKey read this to decide whether the entity has a row yet.
     */
    public Long getId() {
        return id;
    }

    /**
     * The DAO calls this after an insert with the new row id. Setting it by hand before an update
     * decides which row is overwritten.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getReadyTop() {
        return readyTop;
    }

    public void setReadyTop(String readyTop) {
        this.readyTop = readyTop;
    }

    public String getReadyTopRight() {
        return readyTopRight;
    }

    public void setReadyTopRight(String readyTopRight) {
        this.readyTopRight = readyTopRight;
    }

    public String getReadyBottom() {
        return readyBottom;
    }

    public void setReadyBottom(String readyBottom) {
        this.readyBottom = readyBottom;
    }

    public String getReadyBottomRight() {
        return readyBottomRight;
    }

    public void setReadyBottomRight(String readyBottomRight) {
        this.readyBottomRight = readyBottomRight;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this report without
     * calling the setter.
     */
    public List<String> getReadydtcmin() {
        return readydtcmin;
    }

    public void setReadydtcmin(List<String> readydtcmin) {
        this.readydtcmin = readydtcmin;
    }

    public List<String> getReadydtcmax() {
        return readydtcmax;
    }

    public void setReadydtcmax(List<String> readydtcmax) {
        this.readydtcmax = readydtcmax;
    }

    public List<String> getReadydrivingmin() {
        return readydrivingmin;
    }

    public void setReadydrivingmin(List<String> readydrivingmin) {
        this.readydrivingmin = readydrivingmin;
    }

    public List<String> getReadydrivingmax() {
        return readydrivingmax;
    }

    public void setReadydrivingmax(List<String> readydrivingmax) {
        this.readydrivingmax = readydrivingmax;
    }

    public List<String> getCodeOneOne() {
        return codeOneOne;
    }

    public void setCodeOneOne(List<String> codeOneOne) {
        this.codeOneOne = codeOneOne;
    }

    public List<String> getCodeOneTwo() {
        return codeOneTwo;
    }

    public void setCodeOneTwo(List<String> codeOneTwo) {
        this.codeOneTwo = codeOneTwo;
    }

    public List<String> getCodeTwoOne() {
        return codeTwoOne;
    }

    public void setCodeTwoOne(List<String> codeTwoOne) {
        this.codeTwoOne = codeTwoOne;
    }

    public List<String> getCodeTwoTwo() {
        return codeTwoTwo;
    }

    public void setCodeTwoTwo(List<String> codeTwoTwo) {
        this.codeTwoTwo = codeTwoTwo;
    }

    public List<String> getCodeThreeOne() {
        return codeThreeOne;
    }

    public void setCodeThreeOne(List<String> codeThreeOne) {
        this.codeThreeOne = codeThreeOne;
    }

    public List<String> getCodeThreeTwo() {
        return codeThreeTwo;
    }

    public void setCodeThreeTwo(List<String> codeThreeTwo) {
        this.codeThreeTwo = codeThreeTwo;
    }

    public List<String> getFreezeName() {
        return freezeName;
    }

    public void setFreezeName(List<String> freezeName) {
        this.freezeName = freezeName;
    }

    public List<String> getFreezeData() {
        return freezeData;
    }

    public void setFreezeData(List<String> freezeData) {
        this.freezeData = freezeData;
    }

    /**
     * Returns List<Integer>, not strings. The DAO converts it with IntegerListConverter on write
     * and on read.
     */
    public List<Integer> getFreezePids() {
        return freezePids;
    }

    public void setFreezePids(List<Integer> freezePids) {
        this.freezePids = freezePids;
    }

    /**
     * The DAO calls these accessors by these exact names, with a lowercase o after get. Renaming
     * them means updating the DAO's bindValues and both readEntity methods as well.
     */
    public List<String> getoTwoContent() {
        return oTwoContent;
    }

    public void setoTwoContent(List<String> oTwoContent) {
        this.oTwoContent = oTwoContent;
    }

    public List<String> getoTwoDetail() {
        return oTwoDetail;
    }

    public void setoTwoDetail(List<String> oTwoDetail) {
        this.oTwoDetail = oTwoDetail;
    }

    public List<String> getoTwoMinn() {
        return oTwoMinn;
    }

    public void setoTwoMinn(List<String> oTwoMinn) {
        this.oTwoMinn = oTwoMinn;
    }

    public List<String> getoTwoMin() {
        return oTwoMin;
    }

    public void setoTwoMin(List<String> oTwoMin) {
        this.oTwoMin = oTwoMin;
    }

    public List<String> getoTwoMax() {
        return oTwoMax;
    }

    public void setoTwoMax(List<String> oTwoMax) {
        this.oTwoMax = oTwoMax;
    }

    public List<String> getoTwoUnits() {
        return oTwoUnits;
    }

    public void setoTwoUnits(List<String> oTwoUnits) {
        this.oTwoUnits = oTwoUnits;
    }

    public List<String> getoTwoIsture() {
        return oTwoIsture;
    }

    public void setoTwoIsture(List<String> oTwoIsture) {
        this.oTwoIsture = oTwoIsture;
    }

    public List<String> getSixContent() {
        return sixContent;
    }

    public void setSixContent(List<String> sixContent) {
        this.sixContent = sixContent;
    }

    public List<String> getSixDetail() {
        return sixDetail;
    }

    public void setSixDetail(List<String> sixDetail) {
        this.sixDetail = sixDetail;
    }

    public List<String> getSixMinn() {
        return sixMinn;
    }

    public void setSixMinn(List<String> sixMinn) {
        this.sixMinn = sixMinn;
    }

    public List<String> getSixMin() {
        return sixMin;
    }

    public void setSixMin(List<String> sixMin) {
        this.sixMin = sixMin;
    }

    public List<String> getSixMax() {
        return sixMax;
    }

    public void setSixMax(List<String> sixMax) {
        this.sixMax = sixMax;
    }

    public List<String> getSixUnits() {
        return sixUnits;
    }

    public void setSixUnits(List<String> sixUnits) {
        this.sixUnits = sixUnits;
    }

    public List<String> getSixIsture() {
        return sixIsture;
    }

    public void setSixIsture(List<String> sixIsture) {
        this.sixIsture = sixIsture;
    }

    /**
     * Plain string. A null here leaves its column NULL on write.
     */
    public String getNineV() {
        return nineV;
    }

    public void setNineV(String nineV) {
        this.nineV = nineV;
    }

    public List<String> getNineCid() {
        return nineCid;
    }

    public void setNineCid(List<String> nineCid) {
        this.nineCid = nineCid;
    }

    public List<String> getNineCvn() {
        return nineCvn;
    }

    public void setNineCvn(List<String> nineCvn) {
        this.nineCvn = nineCvn;
    }

    public List<String> getPidName() {
        return pidName;
    }

    public void setPidName(List<String> pidName) {
        this.pidName = pidName;
    }

    public List<String> getPidData() {
        return pidData;
    }

    public void setPidData(List<String> pidData) {
        this.pidData = pidData;
    }

    public List<Integer> getPidPids() {
        return pidPids;
    }

    public void setPidPids(List<Integer> pidPids) {
        this.pidPids = pidPids;
    }
}
