/*
 * Stand-in (stubs/): a small replacement for the outside text-template library that
 * vic.jplan.mail.conf.TemplateFile uses, which no registry serves. Written from its caller:
 * the template is read once from a stream, and format(Map) replaces each ${key} with the
 * map's value for key (an unknown key gives an empty string).
 */
package com.sk_jp.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class TextFormatter {

    private final String template;

    public TextFormatter(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        try {
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
        }
        finally {
            in.close();
        }
        template = new String(buf.toByteArray(), "UTF-8");
    }

    public String format(Map map) {
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int start; (start = template.indexOf("${", pos)) >= 0;) {
            int end = template.indexOf('}', start + 2);
            if (end < 0) {
                break;
            }
            out.append(template, pos, start);
            Object value = map.get(template.substring(start + 2, end));
            out.append(value == null ? "" : value.toString());
            pos = end + 1;
        }
        return out.append(template.substring(pos)).toString();
    }
}
