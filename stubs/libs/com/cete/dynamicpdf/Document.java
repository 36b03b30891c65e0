// Stand-in for DynamicPDF (com.cete.dynamicpdf), which no registry here serves.
// Holds pages and writes them as a minimal PDF 1.4 file: each Label becomes one text line in the standard
// Type1 font Helvetica or Helvetica-Bold. CENTER alignment estimates the text width at 0.55 em a character.
package com.cete.dynamicpdf;

import com.cete.dynamicpdf.pageelements.Label;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Document {

    private final List<Page> pages = new ArrayList<Page>();
    private String creator = "";
    private String author = "";
    private String title = "";

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void draw(String filePath) throws IOException {
        // Objects: 1 catalog, 2 pages, 3 Helvetica, 4 Helvetica-Bold, 5 info, then a page and its content per page.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<Integer>();
        write(out, "%PDF-1.4\n");

        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        writeObject(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        writeObject(out, offsets, "<< /Type /Pages /Kids [ " + kids + "] /Count " + pages.size() + " >>");
        writeObject(out, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        writeObject(out, offsets,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>");
        writeObject(out, offsets, "<< /Creator " + literal(creator) + " /Author " + literal(author)
                + " /Title " + literal(title) + " >>");

        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            writeObject(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + number(page.size.width) + " "
                    + number(page.size.height) + "] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents "
                    + (7 + 2 * i) + " 0 R >>");
            byte[] content = content(page).getBytes(StandardCharsets.ISO_8859_1);
            offsets.add(out.size());
            write(out, offsets.size() + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
            out.write(content);
            write(out, "\nendstream\nendobj\n");
        }

        int xref = out.size();
        write(out, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(out, String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        write(out, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R /Info 5 0 R >>\nstartxref\n"
                + xref + "\n%%EOF\n");

        OutputStream file = new FileOutputStream(filePath);
        try {
            out.writeTo(file);
        } finally {
            file.close();
        }
    }

    private static String content(Page page) {
        StringBuilder s = new StringBuilder();
        // Each label is drawn as one line at its position; unlike DynamicPDF, the text is not
        // wrapped to label.width or cut off at label.height.
        for (Label label : page.getElements()) {
            float x = page.margin + label.x;
            if (label.align == TextAlign.CENTER) {
                x += (label.width - label.text.length() * label.fontSize * 0.55f) / 2;
            }
            // Label y is the top of its box measured down from the top margin; PDF y is the baseline measured up.
            float y = page.size.height - page.margin - label.y - label.fontSize;
            int rgb = label.color == null ? 0 : label.color.rgb;
            s.append("BT\n")
                    .append(label.font.baseFont.equals("Helvetica-Bold") ? "/F2 " : "/F1 ")
                    .append(number(label.fontSize)).append(" Tf\n")
                    .append(number(((rgb >> 16) & 0xff) / 255f)).append(' ')
                    .append(number(((rgb >> 8) & 0xff) / 255f)).append(' ')
                    .append(number((rgb & 0xff) / 255f)).append(" rg\n")
                    .append(number(x)).append(' ').append(number(y)).append(" Td\n")
                    .append(literal(label.text)).append(" Tj\nET\n");
        }
        return s.toString();
    }

    private static void writeObject(ByteArrayOutputStream out, List<Integer> offsets, String body) throws IOException {
        offsets.add(out.size());
        write(out, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    // A PDF literal string; characters outside Latin-1 become '?'.
    private static String literal(String text) {
        return "(" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ")";
    }

    private static String number(float value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }
}
