// Stand-in data of the backend server: the content catalogue and the web pages, read
// from backend-data.txt, plus the cover images (PNG) and audio files (WAV tones) it generates.
package com.ralvatro.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Catalogue {
    /** Class-path resource next to this class. */
    static final String DATA = "backend-data.txt";
    private static final int[] COLOURS = {0xFF7300, 0x2E86DE, 0x27AE60, 0x8E44AD, 0xE74C3C, 0x16A085, 0xF1C40F, 0x34495E};

    private final List<String[]> cats = new ArrayList<>();   // id, parent, name, age
    private final List<String[]> audios = new ArrayList<>(); // id, album, name, price, description
    private final Map<String, String> md5 = new ConcurrentHashMap<>(); // audio id -> MD5 of its tone, made once
    private final Map<String, String> pages = new LinkedHashMap<>();

    static Catalogue load() {
        Catalogue c = new Catalogue();
        try (InputStream in = Catalogue.class.getResourceAsStream(DATA)) {
            for (String line : new String(BackendServer.readAll(in), StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.trim().split("\\|");
                if (line.startsWith("#") || f.length < 2) continue;
                if (f[0].equals("cat")) c.cats.add(new String[]{f[1], f[2], f[3], f[4]});
                else if (f[0].equals("audio")) c.audios.add(new String[]{f[1], f[2], f[3], f[4], f[5]});
                else if (f[0].equals("page")) c.pages.put(f[1], html(f[2], f[3].split("//")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend data not readable: " + DATA, e);
        }
        return c;
    }

    /** Sub-categories of the category in cat_ids ("[id]"; "[]" or none = the top level). */
    Map<String, Object> cats(String base, Map<String, String> q) {
        String parent = catId(q.get("cat_ids"));
        List<Object> out = new ArrayList<>();
        for (String[] c : cats) {
            if (!c[1].equals(parent == null ? "0" : parent)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cat_id", c[0]);
            m.put("cat_parent", c[1]);
            m.put("cat_name", c[2]);
            m.put("cat_count", String.valueOf(count(c[0])));
            m.put("cat_icon_url", base + "img/cat_" + c[0] + ".png");
            m.put("cat_group_age_scope", c[3]);
            out.add(m);
        }
        return answer(page(out, q), new ArrayList<>());
    }

    /** Audio items of the album in cat_ids (or of every album of a top-level category; none = all). */
    Map<String, Object> audios(String base, Map<String, String> q) {
        String cat = catId(q.get("cat_ids"));
        List<Object> out = new ArrayList<>();
        for (String[] a : audios) {
            String[] album = cat(a[1]);
            if (cat != null && !cat.equals(a[1]) && !cat.equals(album[1])) continue;
            String url = base + "media/" + a[0] + ".wav";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("audio_id", a[0]);
            m.put("id", a[0]);
            m.put("audio_name", a[2]);
            m.put("name", a[2]);
            m.put("audio_filename", a[0] + ".wav");
            m.put("icon", base + "img/audio_" + a[0] + ".png");
            m.put("description", a[4]);
            m.put("taxonomys", album[2]);
            m.put("audio_price", a[3]);
            m.put("price", a[3]);
            m.put("md5", md5.computeIfAbsent(a[0], id -> BackendServer.hex(BackendServer.digest("MD5", wav("media/" + id + ".wav")))));
            m.put("play_url", url);
            m.put("md5_file", "");
            m.put("has_chapter", "0");
            m.put("is_multichapter", "0");
            m.put("chapter_count", "1");
            out.add(m);
        }
        return answer(new ArrayList<>(), page(out, q));
    }

    String page(String path) {
        return pages.get(path);
    }

    private String[] cat(String id) {
        for (String[] c : cats) if (c[0].equals(id)) return c;
        return new String[]{id, "", "", ""};
    }

    private int count(String catId) {
        int n = 0;
        for (String[] c : cats) if (c[1].equals(catId)) n++;
        for (String[] a : audios) if (a[1].equals(catId)) n++;
        return n;
    }

    private static String catId(String catIds) {
        if (catIds == null) return null;
        String id = catIds.replace("[", "").replace("]", "").trim();
        return id.isEmpty() || id.equals("null") ? null : id.split(",")[0].trim();
    }

    private static List<Object> page(List<Object> all, Map<String, String> q) {
        int offset = parse(q.get("offset"), 0), limit = parse(q.get("limit"), all.size());
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + Math.max(0, limit))));
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> answer(List<Object> cats, List<Object> contents) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cats", cats);
        info.put("contents", contents);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("audioinfos", info);
        return r;
    }

    private static String html(String title, String[] paragraphs) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>");
        for (String p : paragraphs) sb.append("<p>").append(esc(p)).append("</p>");
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 96x96 solid PNG whose colour follows the name. */
    static byte[] png(String name) {
        int rgb = COLOURS[Math.abs(name.hashCode() % COLOURS.length)], size = 96;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** One second of a sine tone (8 kHz, 16-bit mono) whose pitch follows the name. */
    static byte[] wav(String name) {
        int rate = 8000, samples = rate;
        double freq = 262 + Math.abs(name.hashCode() % 12) * 40;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        return b.array();
    }
}
