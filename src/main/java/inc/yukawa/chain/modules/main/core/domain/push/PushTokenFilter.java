package inc.yukawa.chain.modules.main.core.domain.push;

public class PushTokenFilter {
    private String userId;

    public PushTokenFilter() {
    }

    public PushTokenFilter(final String userId) { this.userId = userId; }
    public String getUserId() { return userId; }
    public void setUserId(final String userId) { this.userId = userId; }
}
