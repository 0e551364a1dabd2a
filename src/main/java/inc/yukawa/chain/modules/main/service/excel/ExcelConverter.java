/*
 * Builds an xlsx workbook in memory with one sheet named users. It holds a header row, then one
 * row per user with id, username and the four Person fields in the header's order.
 */
package inc.yukawa.chain.modules.main.service.excel;

import inc.yukawa.chain.modules.main.core.domain.person.Person;
import inc.yukawa.chain.modules.main.core.domain.user.User;

import java.io.*;
import java.util.List;

import org.apache.poi.ss.usermodel.*;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelConverter {
    private static final String[] HEADER = {"userId", "username", "firstName", "lastName", "email", "mobile"};

    /**
     * Writes the workbook to a byte array, and try-with-resources closes both streams; an
     * IOException is rethrown as UncheckedIOException. An empty list yields a sheet with only the
     * header row.
     */
    public byte[] toExcel(final List<User> users) {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            final Sheet sheet = wb.createSheet("users");
            row(sheet, 0, HEADER);
            int i = 1;
            for (User u : users) {
                // A user without a Person gets an empty one, so its four contact cells stay blank
                // instead of throwing.
                final Person p = u.getPerson() != null ? u.getPerson() : new Person();
                row(sheet, i++, u.getUserId(), u.getUsername(), p.getFirstName(), p.getLastName(), p.getEmail(), p.getMobile());
            }
            wb.write(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void row(final Sheet sheet, final int index, final String... values) {
        final Row row = sheet.createRow(index);
        for (int c = 0; c < values.length; c++) {
            // A null value creates no cell, yet each column keeps its index: a null username
            // leaves column 1 empty while firstName stays in column 2.
            if (values[c] != null) {
                row.createCell(c).setCellValue(values[c]);
            }
        }
    }
}
