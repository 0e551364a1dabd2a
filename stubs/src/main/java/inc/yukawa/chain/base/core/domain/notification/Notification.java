// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.notification;

import java.util.Map;

public class Notification {
    public enum Channel { SMS, WHATSAPP, WHATSAPP_TEMPLATE, PUSH, TOPIC }

    private Channel channel;
    private String to;
    private String template;
    private String lang;
    private Map<String, Object> params;

    public Notification() {
    }

    public Notification(final Channel channel, final String to, final String template, final String lang,
            final Map<String, Object> params) {
        this.channel = channel;
        this.to = to;
        this.template = template;
        this.lang = lang;
        this.params = params;
    }

    public Channel getChannel() { return channel; }
    public void setChannel(final Channel channel) { this.channel = channel; }
    public String getTo() { return to; }
    public void setTo(final String to) { this.to = to; }
    public String getTemplate() { return template; }
    public void setTemplate(final String template) { this.template = template; }
    public String getLang() { return lang; }
    public void setLang(final String lang) { this.lang = lang; }
    public Map<String, Object> getParams() { return params; }
    public void setParams(final Map<String, Object> params) { this.params = params; }
}
