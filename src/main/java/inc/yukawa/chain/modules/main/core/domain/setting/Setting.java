/*
 * Maps a key-value setting keyed by key; the validation constraints demand a non-blank key and a
 * non-null value, which may still be empty.
 */
package inc.yukawa.chain.modules.main.core.domain.setting;

import jakarta.persistence.*;
import jakarta.validation.constraints.*;

@Entity
public class Setting {
    @Id
    @NotBlank
    private String key;
    @NotNull
    private String value;

    public String getKey() { return key; }
    public void setKey(final String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(final String value) { this.value = value; }
}
