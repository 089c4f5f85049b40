/*
 * Stand-in for ShareSDK's store of a platform's authorized account (see README): the account is
 * a JSON text; importData puts it there (null removes it), exportData gives it back.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String data;

    public String exportData() {
        return data;
    }

    public void importData(String json) {
        data = json;
    }
}
