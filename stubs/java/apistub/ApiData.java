/*
 * Stand-in for the app's own API server (the SwUserService endpoints), which is not served: the data
 * side. Loads the JSON data files of stubs/api-data (accounts, categories, templates, quotes, page
 * sizes), keeps the view/create counters in memory and builds each template's zip from its design
 * folder (templates/common + templates/<design>) in the layout the app unpacks.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiData {

    /** One row of accounts.json. */
    public static class Account {
        public int id;
        public String name;
        public String email;
        public String password;
        public int status;
        public int is_admin;
        public String email_verified_at;
        public String created_at;
        public String updated_at;
    }

    /** One row of categories.json; image is relative to files/images/. */
    public static class Category {
        public int id;
        public String title;
        public String image;
        public int status;
        public String description;
    }

    /**
     * One row of templates.json. image is relative to files/images/, video to files/videos/;
     * template is the zip name "<number>.zip" and design the folder under templates/ it is built from.
     */
    public static class TemplateRecord {
        public int id;
        public int category_id;
        public String title;
        public String short_description;
        public String description;
        public String image;
        public String video;
        public String template;
        public String design;
        public int status;
        public String upload_by;
        public int views_count;
        public int creates_count;
        public String created_at;
        public String updated_at;
    }

    /** What a design's python.json says about the template. */
    public static class Design {
        public String name;
        public int imageCount;
        public boolean textAllowed;
    }

    public final File dir;
    public final int categoryPageSize;
    public final int templatePageSize;
    public final List<Account> accounts;
    public final List<Category> categories;
    public final List<TemplateRecord> templates;
    public final JsonObject quotes;
    public final Map<String, Design> designs = new LinkedHashMap<>();
    // zip name ("1001.zip") -> zip bytes
    public final Map<String, byte[]> zips = new LinkedHashMap<>();
    public final Map<Integer, AtomicInteger> views = new ConcurrentHashMap<>();
    public final Map<Integer, AtomicInteger> creates = new ConcurrentHashMap<>();

    private static final Gson GSON = new Gson();

    public ApiData(File dir) throws IOException {
        this.dir = dir;
        JsonObject settings = readJson("server.json").getAsJsonObject();
        categoryPageSize = Math.max(1, settings.get("category_page_size").getAsInt());
        templatePageSize = Math.max(1, settings.get("template_page_size").getAsInt());
        accounts = readList("accounts.json", Account[].class);
        categories = readList("categories.json", Category[].class);
        templates = readList("templates.json", TemplateRecord[].class);
        quotes = readJson("quotes.json").getAsJsonObject();
        for (TemplateRecord t : templates) {
            if (t.template == null || !t.template.matches("\\d+\\.zip")) {
                // the app parses the part before the first '.' as the template's number
                throw new IOException("template " + t.id + ": \"template\" must be <number>.zip, is " + t.template);
            }
            Design design = designs.get(t.design);
            if (design == null) {
                design = loadDesign(t.design);
                designs.put(t.design, design);
            }
            zips.put(t.template, buildZip(t.template.substring(0, t.template.indexOf('.')), t.design));
            views.put(t.id, new AtomicInteger(t.views_count));
            creates.put(t.id, new AtomicInteger(t.creates_count));
        }
        // newest first
        Collections.sort(templates, new Comparator<TemplateRecord>() {
            @Override
            public int compare(TemplateRecord a, TemplateRecord b) {
                int c = String.valueOf(b.created_at).compareTo(String.valueOf(a.created_at));
                return c != 0 ? c : Integer.compare(b.id, a.id);
            }
        });
        Collections.sort(categories, new Comparator<Category>() {
            @Override
            public int compare(Category a, Category b) {
                return Integer.compare(a.id, b.id);
            }
        });
    }

    public Account findAccount(String email) {
        for (Account a : accounts) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    public TemplateRecord findTemplate(int id) {
        for (TemplateRecord t : templates) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    public Category findCategory(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Active templates, newest first, filtered by category id and/or search words (null = no filter). */
    public List<TemplateRecord> listTemplates(String categoryId, String search) {
        List<TemplateRecord> out = new ArrayList<>();
        String[] words = search == null ? new String[0] : words(search);
        for (TemplateRecord t : templates) {
            if (t.status != 1) {
                continue;
            }
            if (categoryId != null && !String.valueOf(t.category_id).equals(categoryId)) {
                continue;
            }
            if (words.length > 0 && !titleMatches(t.title, words)) {
                continue;
            }
            out.add(t);
        }
        return out;
    }

    public List<Category> listCategories() {
        List<Category> out = new ArrayList<>();
        for (Category c : categories) {
            if (c.status == 1) {
                out.add(c);
            }
        }
        return out;
    }

    public int countTemplates(int categoryId) {
        return listTemplates(String.valueOf(categoryId), null).size();
    }

    /** Every search word must begin a word of the title, ignoring case ("birth" finds "Birthday Girl"). */
    public static boolean titleMatches(String title, String[] searchWords) {
        String[] titleWords = words(title == null ? "" : title);
        for (String w : searchWords) {
            boolean found = false;
            for (String tw : titleWords) {
                if (tw.startsWith(w)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static String[] words(String s) {
        List<String> out = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out.toArray(new String[0]);
    }

    private Design loadDesign(String name) throws IOException {
        File folder = new File(dir, "templates/" + name);
        File config = new File(folder, "python.json");
        if (name == null || !config.isFile()) {
            throw new IOException("design folder without python.json: " + folder);
        }
        JsonObject json = JsonParser.parseString(
                new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Design d = new Design();
        d.name = name;
        d.imageCount = json.getAsJsonArray("images").size();
        d.textAllowed = json.has("texts") && json.getAsJsonArray("texts").size() > 0;
        return d;
    }

    /**
     * Zip of templates/common plus templates/<design> (the design's files win), every entry under one
     * top folder named after the template number: the app unpacks it into <dataDir>/<n>/<n>/ and
     * takes the first path segment of the entries as the template folder holding python.json.
     */
    private byte[] buildZip(String number, String design) throws IOException {
        Map<String, File> files = new TreeMap<>();
        for (String part : new String[]{"common", design}) {
            File[] list = new File(dir, "templates/" + part).listFiles();
            if (list != null) {
                for (File f : list) {
                    if (f.isFile()) {
                        files.put(f.getName(), f);
                    }
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(number + "/"));
        zip.closeEntry();
        for (Map.Entry<String, File> e : files.entrySet()) {
            ZipEntry entry = new ZipEntry(number + "/" + e.getKey());
            entry.setTime(e.getValue().lastModified());
            zip.putNextEntry(entry);
            zip.write(Files.readAllBytes(e.getValue().toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private JsonElement readJson(String name) throws IOException {
        File f = new File(dir, name);
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private <T> List<T> readList(String name, Class<T[]> type) throws IOException {
        JsonArray array = readJson(name).getAsJsonArray();
        T[] items = GSON.fromJson(array, type);
        List<T> out = new ArrayList<>();
        Collections.addAll(out, items);
        return out;
    }
}
