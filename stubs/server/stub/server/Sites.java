/*
 * Stand-in for the outside sites the app reads, part of StubServer: the album site's pages, the
 * product pages each parser of util/ShareTask reads, the product API host, any other page, and
 * images (a plain square of one colour, made here). Pages are built from the seeded products and
 * albums in the shapes the app's parsers look for.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Sites {
    static final int ALBUMS_PER_PAGE = 6;
    static final String HTML = "text/html; charset=utf-8";

    final StubServer server;

    Sites(StubServer server) {
        this.server = server;
    }

    StubServer.Reply page(StubServer.Exchange ex) throws IOException {
        String host = ex.host, path = ex.path;
        Matcher m;
        if (host.startsWith("lwapi.") && path.equals("/product/index.html"))
            return server.product(ex.params, server.caller(ex));
        if (path.contains("/shenqi/share"))
            return withProduct(ex, lastNumber(ex.params.get("id")), p -> shareText(p));
        if (host.equals("item.taobao.com")) {
            if (path.equals("/item.htm")) return withProduct(ex, lastNumber(ex.params.get("id")), p -> taobao(p));
            if ((m = match("/desc/(\\d+)\\.htm", path)) != null)
                return withProduct(ex, Integer.parseInt(m.group(1)), p -> "var desc='" + desc(p).replace("src=\"http://", "src=\"//") + "';");
        }
        if (host.equals("detail.1688.com")) {
            if ((m = match("/offer/(\\d+)\\.html", path)) != null) return withProduct(ex, Integer.parseInt(m.group(1)), p -> offer(p));
            if ((m = match("/desc/(\\d+)\\.js", path)) != null) {
                return withProduct(ex, Integer.parseInt(m.group(1)), p -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("content", desc(p));
                    return "var offer_details=" + server.gson.toJson(o) + ";";
                });
            }
        }
        if (host.equals("shop.mogujie.com")) {
            if ((m = match("/detail/(\\d+)/?", path)) != null) return withProduct(ex, Integer.parseInt(m.group(1)), p -> banner(p));
            if (path.equals("/ajax/mgj.pc.detailinfo/v1"))
                return withProduct(ex, lastNumber(ex.params.get("itemId")), p -> detailInfo(p));
        }
        if (host.equals("v.yupoo.com") && (m = match("/photos/(\\w+)/albums/?(\\d+)?/?", path)) != null) {
            JsonObject site = albumSite(m.group(1));
            if (site == null) return notFound(ex);
            if (m.group(2) == null) return new StubServer.Reply(200, HTML, albumList(site, Math.max(1, StubServer.toInt(ex.params.getOrDefault("page", "1")))));
            for (JsonElement a : site.getAsJsonArray("albums"))
                if (a.getAsJsonObject().get("id").getAsString().equals(m.group(2)))
                    return new StubServer.Reply(200, HTML, album(site, a.getAsJsonObject()));
            return notFound(ex);
        }
        // any other page: the product its path names, else a page about the URL itself
        int id = lastNumber(ex.path);
        if (server.products.containsKey(id)) return withProduct(ex, id, p -> generic(p.get("title").getAsString(), text(p), images(p)));
        List<String> imgs = new ArrayList<>();
        imgs.add("http://" + host + "/picture.png");
        return new StubServer.Reply(200, HTML, generic(host + path, "Page " + ex.url, imgs));
    }

    interface Render {
        String of(JsonObject product) throws IOException;
    }

    StubServer.Reply withProduct(StubServer.Exchange ex, int id, Render render) throws IOException {
        JsonObject p = server.products.get(id);
        if (p == null) return notFound(ex);
        return new StubServer.Reply(200, HTML, render.of(server.productOut(p, null)));
    }

    static StubServer.Reply notFound(StubServer.Exchange ex) {
        return new StubServer.Reply(404, HTML, "<html><head><title>404</title></head><body>Not found: " + esc(ex.url) + "</body></html>");
    }

    static Matcher match(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.matches() ? m : null;
    }

    static int lastNumber(String text) {
        Matcher m = Pattern.compile("(\\d+)(?!.*\\d)").matcher(text == null ? "" : text);
        return m.find() ? StubServer.toInt(m.group(1)) : 0;
    }

    // ---- product data as pages read it

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String desc(JsonObject p) {
        return str(p, "desc");
    }

    static String text(JsonObject p) {
        return str(p, "subtitle").isEmpty() ? str(p, "title") : str(p, "subtitle");
    }

    static List<String> images(JsonObject p) {
        List<String> list = new ArrayList<>();
        if (p.has("imgs")) for (JsonElement e : p.getAsJsonArray("imgs")) list.add(e.getAsString());
        return list;
    }

    static List<String> descImages(JsonObject p) {
        List<String> list = new ArrayList<>();
        Matcher m = Pattern.compile("<img[^>]*src=\"(.*?)\"").matcher(desc(p));
        while (m.find()) list.add(m.group(1));
        return list;
    }

    static String head(String title, String description) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"/><title>" + esc(title) + "</title>\n"
                + "<meta name=\"description\" content=\"" + esc(description) + "\" />\n</head>\n<body>\n";
    }

    static String generic(String title, String description, List<String> imgs) {
        StringBuilder b = new StringBuilder(head(title, description));
        b.append("<h1>").append(esc(title)).append("</h1>\n<p>").append(esc(description)).append("</p>\n");
        for (String i : imgs) b.append("<img src=\"").append(i).append("\" alt=\"\"/>\n");
        return b.append("</body></html>\n").toString();
    }

    /** The text a share link with id=N answers: query pairs with title, url, info and pic[n]. */
    static String shareText(JsonObject p) throws UnsupportedEncodingException {
        StringBuilder b = new StringBuilder("title=" + enc(str(p, "title")) + "&url=" + enc(str(p, "url")) + "&info=" + enc(text(p)));
        List<String> imgs = images(p);
        for (int i = 0; i < imgs.size(); i++) b.append("&pic[").append(i).append("]=").append(enc(imgs.get(i)));
        return b.toString();
    }

    static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    String taobao(JsonObject p) {
        int id = p.get("id").getAsInt();
        StringBuilder b = new StringBuilder(head(str(p, "title"), text(p)));
        b.append("<div class=\"tb-title\">\n<h3 class=\"tb-main-title\" data-title=\"").append(esc(str(p, "title"))).append("\">")
                .append(esc(str(p, "title"))).append("</h3>\n<p class=\"tb-subtitle\">").append(esc(str(p, "subtitle"))).append("</p>\n</div>\n");
        b.append("<ul id=\"J_UlThumb\" class=\"tb-thumb\">\n");
        for (String i : images(p))
            b.append("<li><div class=\"tb-pic\"><a href=\"#\"><img data-src=\"").append(i.replaceFirst("^https?:", "")).append("_50x50.jpg\" /></a></div></li>\n");
        b.append("</ul>\n<script>\nvar g_config = {\n  itemId: '").append(id).append("',\n");
        b.append("  descUrl : location.protocol==='http:' ? '//item.taobao.com/desc/").append(id).append(".htm' : '//item.taobao.com/desc/").append(id).append(".htm'\n};\n</script>\n");
        return b.append("</body></html>\n").toString();
    }

    String offer(JsonObject p) {
        int id = p.get("id").getAsInt();
        StringBuilder b = new StringBuilder(head(str(p, "title"), text(p)));
        b.append("<h1 class=\"d-title\">").append(esc(str(p, "title"))).append("</h1>\n");
        b.append("<ul class=\"nav nav-tabs fd-clr\">\n");
        for (String i : images(p)) {
            JsonObject imgs = new JsonObject();
            imgs.addProperty("preview", i);
            imgs.addProperty("original", i);
            b.append("<li class=\"tab-trigger\" data-imgs='").append(server.gson.toJson(imgs)).append("'><a href=\"#\"><img src=\"").append(i).append("\"/></a></li>\n");
        }
        b.append("</ul>\n<div id=\"desc-lazyload-container\" class=\"desc-lazyload-container\" data-tfs-url=\"http://detail.1688.com/desc/")
                .append(id).append(".js\" data-enable=\"true\">loading</div>\n");
        return b.append("</body></html>\n").toString();
    }

    String banner(JsonObject p) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("title", str(p, "title"));
        JsonArray top = new JsonArray();
        for (String i : images(p)) {
            JsonObject o = new JsonObject();
            o.addProperty("img", i);
            top.add(o);
        }
        attribute.add("topImages", top);
        StringBuilder b = new StringBuilder(head(str(p, "title"), text(p)));
        b.append("<div class=\"goods-title\">").append(esc(str(p, "title"))).append("</div>\n");
        b.append("<script>\nwindow.detailInfo = {\n  attribute: ").append(server.gson.toJson(attribute)).append(",\n  listBanner: []\n};\n</script>\n");
        return b.append("</body></html>\n").toString();
    }

    String detailInfo(JsonObject p) {
        JsonObject group = new JsonObject();
        JsonArray list = new JsonArray();
        for (String i : descImages(p)) list.add(i);
        group.add("list", list);
        group.addProperty("key", "detail");
        JsonArray detailImage = new JsonArray();
        detailImage.add(group);
        JsonObject infos = new JsonObject();
        infos.add("detailImage", detailImage);
        JsonObject result = new JsonObject();
        result.add("detailInfos", infos);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.add("result", result);
        return server.gson.toJson(o);
    }

    // ---- the album site

    JsonObject albumSite(String user) {
        for (JsonElement e : server.seed.getAsJsonArray("albumsites"))
            if (e.getAsJsonObject().get("user").getAsString().equalsIgnoreCase(user)) return e.getAsJsonObject();
        return null;
    }

    static String photo(JsonObject site, JsonObject album, int n, String size) {
        return "http://photo.yupoo.com/" + site.get("id").getAsInt() + "/a" + album.get("id").getAsInt() + "p" + n + "/" + size + ".jpg";
    }

    /** An album list page: the Sets layout, or the DetailList layout, with the page count in <a class="end">. */
    String albumList(JsonObject site, int page) {
        String user = site.get("user").getAsString();
        String base = "http://v.yupoo.com/photos/" + user + "/albums/";
        JsonArray albums = site.getAsJsonArray("albums");
        int pages = Math.max(1, (albums.size() + ALBUMS_PER_PAGE - 1) / ALBUMS_PER_PAGE);
        boolean detail = "detail".equals(site.get("layout").getAsString());
        StringBuilder b = new StringBuilder(head(site.get("title").getAsString(), user + " albums, page " + page));
        for (int i = (page - 1) * ALBUMS_PER_PAGE; i < Math.min(albums.size(), page * ALBUMS_PER_PAGE); i++) {
            JsonObject a = albums.get(i).getAsJsonObject();
            int count = a.get("photos").getAsInt();
            String link = base + a.get("id").getAsInt() + "/";
            String title = esc(a.get("title").getAsString());
            String cover = count > 0 ? photo(site, a, 1, "square") : "http://photo.yupoo.com/" + site.get("id").getAsInt() + "/empty/square.jpg";
            if (detail) {
                b.append("<div class=\"detail_list_set\">\n<div class=\"cover\"><a href=\"").append(link).append("\"><img src=\"").append(cover).append("\"/></a></div>\n");
                b.append("<h4><a href=\"").append(link).append("\">").append(title).append("</a> <span class=\"hint\">(\u5171").append(count).append("\u5f20\u56fe\u7247)</span></h4>\n");
                b.append("<div class=\"photos\">");
                for (int n = 1; n <= count; n++) b.append("<img src=\"").append(photo(site, a, n, "square")).append("\"/>");
                b.append("</div>\n<div class=\"meta\">").append(user).append("</div>\n</div>\n");
            } else {
                b.append("<div class=\"Sets\">\n<div class=\"cover\"><a href=\"").append(link).append("\"><img src=\"").append(cover).append("\" alt=\"\" /></a></div>\n");
                b.append("<h4><a href=\"").append(link).append("\">").append(title).append("</a></h4>\n");
                b.append("<p><b>").append(count).append("</b> \u5f20\u56fe\u7247</p>\n</div>\n");
            }
        }
        b.append("<div class=\"pages\">");
        for (int n = 1; n <= pages; n++) {
            b.append(n == pages ? "<a class=\"end\" href=\"" : "<a href=\"").append(base).append("?page=").append(n).append("\">").append(n).append("</a> ");
        }
        return b.append("</div>\n</body></html>\n").toString();
    }

    /** One album in the story style: each photo in a <tr valign="top"> with a <td class="DayPic">. */
    String album(JsonObject site, JsonObject a) {
        String title = a.get("title").getAsString();
        int count = a.get("photos").getAsInt();
        StringBuilder b = new StringBuilder(head(title, title + ", " + count + " photos"));
        b.append("<h2><span id=\"albumtitle\">").append(esc(title)).append("</span></h2>\n<table>\n");
        for (int n = 1; n <= count; n++)
            b.append("<tr valign=\"top\"><td class=\"DayPic\"><a href=\"#\"><img src=\"").append(photo(site, a, n, "big"))
                    .append("\" alt=\"\" /></a></td><td class=\"DayInfo\">").append(n).append(" / ").append(count).append("</td></tr>\n");
        return b.append("</table>\n</body></html>\n").toString();
    }

    // ---- images

    StubServer.Reply image(StubServer.Exchange ex) throws IOException {
        // The colour comes from the path's hash with each channel kept between 128 and 255, so a
        // URL always gets the same colour. A .jpg URL is still answered with PNG bytes, where the
        // real image hosts send the photo itself.
        int rgb = 0x808080 | (ex.path.hashCode() & 0x7f7f7f);
        return new StubServer.Reply(200, "image/png", png(160, 160, rgb));
    }

    /** A PNG of one colour. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
