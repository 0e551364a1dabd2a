package inc.yukawa.chain.modules.main.core.domain.group;

public class GroupFilter {
    private String name;

    public String getName() { return name; }
    public void setName(final String name) { this.name = name; }
}
