// Replacement of the chain framework's class (not served by any registry), written from its callers.
package inc.yukawa.chain.base.core.domain.notification;

import jakarta.persistence.*;

@Entity
public class Template {
    @Id
    private String key;
    private String name;
    private String lang;
    @Column(length = 100000)
    private String content;

    public String getKey() { return key; }
    public void setKey(final String key) { this.key = key; }
    public String getName() { return name; }
    public void setName(final String name) { this.name = name; }
    public String getLang() { return lang; }
    public void setLang(final String lang) { this.lang = lang; }
    public String getContent() { return content; }
    public void setContent(final String content) { this.content = content; }
}
