/*
 * Runs ShareTask.resolveProduct and YupooParser.parseProducts on the pages StubServer serves for
 * product 101, product 103 and the two album users, and checks the title, description, images and
 * counts each parser reads. The server is started and reset before every test, and load builds a
 * fresh ShareTask for each URL, so no parser state carries from one test to the next. The Yupoo
 * tests fetch a list page with HttpHelper, hand its HTML to the parser, and then read the layout
 * and page count the parser recorded while parsing.
 */
package com.brivanix.app.util;

import com.brivanix.app.domain.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The page parsers of ShareTask and YupooParser, on the stand-in's pages. */
@RunWith(RobolectricTestRunner.class)
public class ShareTaskTest {
    /**
     * The Taobao page lists these images with no scheme and with a _50x50.jpg suffix, and its
     * description script writes the description images as //img..., so matching these lists means
     * the parser gave back the plain http URLs.
     */
    static final List<String> GALLERY_101 = Arrays.asList("http://img.demo.example/p/101/1.jpg",
            "http://img.demo.example/p/101/2.jpg", "http://img.demo.example/p/101/3.jpg");
    static final List<String> ALL_101 = Arrays.asList("http://img.demo.example/p/101/1.jpg", "http://img.demo.example/p/101/2.jpg",
            "http://img.demo.example/p/101/3.jpg", "http://img.demo.example/d/101/1.jpg", "http://img.demo.example/d/101/2.jpg");

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    static Product load(String url) {
        return new ShareTask(RuntimeEnvironment.getApplication(), null).resolveProduct(url, "", "");
    }

    /** Gallery then description images, the count covering the gallery only. */
    static void assertProduct(Product p) {
        assertEquals("纯棉短袖T恤", p.title);
        assertEquals(ALL_101, p.imgs);
        assertEquals(3, p.count);
    }

    @Test
    public void shareLink() {
        // The share link answers with query pairs, not HTML. desc comes from info, which here is
        // the subtitle, and imgs holds only the pic[n] gallery and none of the description images.
        Product p = load("http://share.example/shenqi/share?id=101");
        assertEquals("纯棉短袖T恤", p.title);
        assertEquals("http://shop.example/product/101.html", p.url);
        assertEquals("纯棉短袖T恤，现货", p.desc);
        assertEquals(GALLERY_101, p.imgs);
    }

    @Test
    public void taobao() {
        Product p = load("http://item.taobao.com/item.htm?id=101");
        assertProduct(p);
        // The subtitle checked here appears on the Taobao page both in the meta description and in
        // p.tb-subtitle.
        assertEquals("纯棉短袖T恤，现货", p.desc);
    }

    @Test
    public void offer1688() {
        assertProduct(load("http://detail.1688.com/offer/101.html"));
    }

    @Test
    public void mogujie() {
        assertProduct(load("http://shop.mogujie.com/detail/101"));
    }

    @Test
    public void album() {
        Product p = load("http://v.yupoo.com/photos/demoalbums/albums/401/");
        assertEquals("春季新款 连衣裙", p.title);
        // Album 401 has six photos. Its story page gives only big.jpg sources, so each thumbnail
        // is the same photo's small.jpg.
        assertEquals(6, p.imgs.size());
        assertEquals("http://photo.yupoo.com/1001/a401p2/big.jpg", p.imgs.get(1));
        assertEquals("http://photo.yupoo.com/1001/a401p2/small.jpg", p.thumbs.get(1));
    }

    @Test
    public void anyPage() {
        // any.example has no parser of its own: the server takes 103, the last number in the path,
        // and renders that product's generic page, whose h1, meta description and three img tags
        // are read here.
        Product p = load("http://any.example/goods/103");
        assertEquals("碎花连衣裙", p.title);
        assertEquals("碎花连衣裙，现货", p.desc);
        assertEquals(3, p.imgs.size());
    }

    /** Each parser's marker on a page that lacks the parts it reads. */
    @Test
    public void pagesLackingTheirParts() {
        // Because the host is any.example, the generic page for product 101 comes back. With the
        // mogujie marker in the URL, that page has no window.detailInfo, and the result is null
        // instead of a bare product.
        assertNull(load("http://any.example/shop.mogujie.com/detail/101"));
        for (String url : new String[]{"http://any.example/101/item.taobao.com/item.htm?id=101",
                "http://any.example/detail.1688.com/offer/101.html"}) {
            Product p = load(url);
            // Under the Taobao and 1688 markers the title is still read, but the generic page has
            // no thumbnail list and no offer tabs, so imgs stays empty and count is 0.
            assertEquals("纯棉短袖T恤", p.title);
            assertTrue(p.imgs.isEmpty());
            assertEquals(0, p.count);
        }
    }

    static List<Product> parse(YupooParser parser, String user) throws Exception {
        String url = "http://v.yupoo.com/photos/" + user + "/albums/?page=1";
        // The parser records the layout and the page count while it parses, so the getters used
        // below have to be called after this.
        return parser.parseProducts(url, HttpHelper.httpGet(url));
    }

    @Test
    public void yupooSetsLayout() throws Exception {
        YupooParser parser = new YupooParser();
        List<Product> list = parse(parser, "demoalbums");
        assertTrue(parser.isUsingSetsLayout());
        // Two pages at six albums a page means seven to twelve seeded albums. Page 1 shows six of
        // them, and dropping the set with the title checked next leaves five.
        assertEquals(2, parser.getPageCount());
        assertEquals(5, list.size());
        assertFalse(list.stream().anyMatch(p -> p.title.equals("待整理")));
        // The album link gains ?style=story, and the cover, which the list page serves as
        // square.jpg, is reported as small.jpg.
        assertEquals("http://v.yupoo.com/photos/demoalbums/albums/401/?style=story", list.get(0).url);
        assertEquals("http://photo.yupoo.com/1001/a401p1/small.jpg", list.get(0).picture);
    }

    @Test
    public void yupooDetailLayout() throws Exception {
        YupooParser parser = new YupooParser();
        Product first = parse(parser, "demodetail").get(0);
        assertFalse(parser.isUsingSetsLayout());
        assertEquals(1, parser.getPageCount());
        assertEquals("衬衫 细节", first.title);
        // count comes from the hint after the title (12 photos), while imgs holds 9 of the strip's
        // square images, each turned into big.jpg with a small.jpg thumbnail.
        assertEquals(12, first.count);
        assertEquals(9, first.imgs.size());
        assertEquals("http://photo.yupoo.com/1002/a501p1/big.jpg", first.imgs.get(0));
        assertEquals("http://photo.yupoo.com/1002/a501p1/small.jpg", first.thumbs.get(0));
    }

    @Test
    public void yupooSetWithoutTitleLinkIsSkipped() throws Exception {
        String html = HttpHelper.httpGet("http://v.yupoo.com/photos/demodetail/albums/?page=1");
        // With the anchor gone, the h4 holds only text and that set is skipped. The page's three
        // sets drop to two, and the next set comes first.
        html = html.replace("<h4><a href=\"http://v.yupoo.com/photos/demodetail/albums/501/\">衬衫 细节</a>", "<h4>衬衫 细节");
        List<Product> list = new YupooParser().parseProducts("http://v.yupoo.com/photos/demodetail/albums/", html);
        assertEquals(2, list.size());
        assertEquals("针织 细节", list.get(0).title);
    }
}
