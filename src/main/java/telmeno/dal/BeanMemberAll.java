package telmeno.dal;

/**
 * Reply of the member and feedback servers; each call fills the keys it answers: "code"
 * (verification code), "name" (member name, or the stored file name of an upload), "sex"
 * (0 male, 1 female, 2 unset), "address", "points", "bonusPoints", "orderId".
 */
public class BeanMemberAll {
    private String code;
    private String name;
    private int sex;
    private String address;
    private int points;
    private int bonusPoints;
    private int orderId;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public int getPoints() {
        return points;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public int getOrderId() {
        return orderId;
    }
}
