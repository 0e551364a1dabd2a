/*
 * Holds first and last name, email and mobile number as an embeddable value. User embeds it, so
 * its columns live in the users table, and ExcelConverter writes all four fields as export
 * columns.
 */
package inc.yukawa.chain.modules.main.core.domain.person;

import jakarta.persistence.Embeddable;

@Embeddable
public class Person {
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;

    public String getFirstName() { return firstName; }
    public void setFirstName(final String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(final String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(final String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(final String mobile) { this.mobile = mobile; }
}
