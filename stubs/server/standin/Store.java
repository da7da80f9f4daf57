/*
 * Part of the stand-in backend (see StandInServer): the data it keeps in memory, seeded from data/seed.json,
 * with the sessions, SMS codes and uploaded files.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {

    public final JSONObject data;
    /** SMS texts the stand-in "sends", newest last: mobile and text. */
    public final List<String[]> smsOutbox = new ArrayList<String[]>();
    /** Added to the clock, so that a run can let codes expire. */
    public long clockSkew;

    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final Map<Integer, String> latestToken = new HashMap<Integer, String>();
    private final Set<String> replaced = new HashSet<String>();
    private final File uploads;

    /** The seed files' tables are joined: rows of a table named in several files are added up. */
    public Store(InputStream... seeds) {
        data = new JSONObject(true);
        try {
            for (InputStream seed : seeds) {
                JSONObject part = JSON.parseObject(new String(StandInServer.readAll(seed), StandardCharsets.UTF_8));
                for (Map.Entry<String, Object> table : part.entrySet()) {
                    if (table.getValue() instanceof JSONArray && data.get(table.getKey()) instanceof JSONArray) {
                        data.getJSONArray(table.getKey()).addAll((JSONArray) table.getValue());
                    } else if (table.getValue() instanceof JSONObject && data.get(table.getKey()) instanceof JSONObject) {
                        data.getJSONObject(table.getKey()).putAll((JSONObject) table.getValue());
                    } else {
                        data.put(table.getKey(), table.getValue());
                    }
                }
            }
            uploads = Files.createTempDirectory("standin-files").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JSONObject user : table("users")) {
            user.put("password", md5(user.getString("password")));
        }
    }

    public synchronized List<JSONObject> table(String name) {
        JSONArray array = data.getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            data.put(name, array);
        }
        return new TableView(array);
    }

    /** A copy to answer with (fastjson's new JSONObject(map) would share the row's map). */
    public static JSONObject copy(JSONObject row) {
        return (JSONObject) row.clone();
    }

    public long now() {
        return System.currentTimeMillis() + clockSkew;
    }

    public synchronized int nextId(String table, String idKey) {
        int max = 0;
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.getIntValue(idKey));
        }
        return max + 1;
    }

    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** A new session for the user; the user's earlier session is taken over. */
    public synchronized String login(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String previous = latestToken.put(userId, token);
        if (previous != null) {
            replaced.add(previous);
        }
        tokens.put(token, userId);
        return token;
    }

    /** The user of a session: 2000 for no or an unknown session, 2002 for one that a later login took over. */
    public synchronized JSONObject userOfToken(String token) {
        if (token != null && replaced.contains(token)) {
            throw new StandInServer.ApiError(2002, "您的账号在其他设备登陆");
        }
        Integer userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new StandInServer.ApiError(2000, "用户登录过期，请重新登录");
        }
        return find("users", "userId", userId);
    }

    /** Ends every session: the server "expires" them. */
    public synchronized void expireSessions() {
        tokens.clear();
        latestToken.clear();
        replaced.clear();
    }

    public File keepUpload(String fileName, byte[] bytes) {
        String safe = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(uploads, UUID.randomUUID().toString().substring(0, 8) + "_" + safe);
        try {
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /**
     * Makes the file that a seed row's key names and points the row at it: a picture for a .jpg or .png, else (a sound,
     * a video, a document) some 40 KB of text under its own name (the extension is what counts).
     */
    public void keepSeedFile(JSONObject row, String key) {
        String name = row.getString(key);
        if (name == null || file(name) != null) {
            return;
        }
        if (name.endsWith(".jpg") || name.endsWith(".png")) {
            row.put(key, keepUpload(name, picture(name.hashCode() & 0xff)).getName());
            return;
        }
        StringBuilder text = new StringBuilder();
        while (text.length() < 40 * 1024) {
            text.append(name).append('\n');
        }
        row.put(key, keepUpload(name, text.toString().getBytes(StandardCharsets.UTF_8)).getName());
    }

    /** A small photo in a colour of its own, in place of the camera's picture. */
    public static byte[] picture(int seed) {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed * 0.27f) % 1f, 0.5f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    public File file(String name) {
        File file = new File(uploads, name);
        return name.contains("/") || !file.isFile() ? null : file;
    }

    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A live list of a table's rows: changes go into the data. */
    private static class TableView extends java.util.AbstractList<JSONObject> {
        private final JSONArray array;

        TableView(JSONArray array) {
            this.array = array;
        }

        @Override
        public JSONObject get(int index) {
            return array.getJSONObject(index);
        }

        @Override
        public int size() {
            return array.size();
        }

        @Override
        public JSONObject set(int index, JSONObject row) {
            return (JSONObject) array.set(index, row);
        }

        @Override
        public void add(int index, JSONObject row) {
            array.add(index, row);
        }

        @Override
        public JSONObject remove(int index) {
            return (JSONObject) array.remove(index);
        }
    }
}
