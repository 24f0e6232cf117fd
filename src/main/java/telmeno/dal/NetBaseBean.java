package telmeno.dal;

/** Reply handed to NetCallback: "code" is the verification code of a code request. */
public class NetBaseBean {
    private String code;

    public String getCode() {
        return code;
    }
}
