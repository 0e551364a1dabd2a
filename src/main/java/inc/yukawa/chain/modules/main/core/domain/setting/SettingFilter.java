package inc.yukawa.chain.modules.main.core.domain.setting;

public class SettingFilter {
    private String key;

    public String getKey() { return key; }
    public void setKey(final String key) { this.key = key; }
}
