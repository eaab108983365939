/*
 * Tests how AdCodeIdUtils picks an ad id: the test-ad flag wins over a saved AdIdConfigBean, which
 * wins over default ids chosen from user flags in SpHelper. reset runs before and after each test,
 * clearing the flag and the saved config.
 */
package unnamed;

import static org.junit.Assert.*;

import com.garrilix.common.bean.AdIdConfigBean;
import java.io.InputStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCodeIdUtilsTest {
    /**
     * Builds a config that carries only a cqp id, leaving every other id unset.
     */
    private static AdIdConfigBean config(String cqpId) {
        AdIdConfigBean.AidListBean ids = new AdIdConfigBean.AidListBean();
        ids.setCqp_id(cqpId);
        AdIdConfigBean config = new AdIdConfigBean();
        config.setAid_list(ids);
        return config;
    }

    @Before
    @After
    public void reset() {
        AppConfig.config.setUseTestAd(false);
        AdCodeIdUtils.saveAdIdConfig(null);
    }

    @Test
    public void idsResolveTestFlagThenConfigThenUserState() {
        // Default for a user without KEY_IS_OLD_USER.
        assertEquals("102337727", AdCodeIdUtils.getCqpId());
        SpHelper.putBoolean("KEY_IS_OLD_USER", true);
        assertEquals("102336763", AdCodeIdUtils.getCqpId());
        assertEquals("888280303", AdCodeIdUtils.getToolSwitchAdId());
        // Setting KEY_TO_MAIN_ACTIVITY to 0 switches the tool-switch id.
        SpHelper.putInt("KEY_TO_MAIN_ACTIVITY", 0);
        assertEquals("888280306", AdCodeIdUtils.getToolSwitchAdId());

        AdCodeIdUtils.saveAdIdConfig(config("cqp-1"));
        assertEquals("cqp-1", AdCodeIdUtils.getCqpId());
        // The saved config sets only cqp, so the splash id keeps its default.
        assertEquals("102338304", AdCodeIdUtils.getSplashId());
        AppConfig.config.setUseTestAd(true);
        // The test flag overrides both the saved config and the defaults.
        assertEquals("102055184", AdCodeIdUtils.getCqpId());
        assertEquals("102055050", AdCodeIdUtils.getSplashId());
    }

    /**
     * The static initializer loads the saved config once per class loader, so the class bytes are
     * defined again in a child loader to run that block a second time.
     */
    @Test
    public void staticBlockReadsBackSavedConfig() throws Exception {
        AdCodeIdUtils.saveAdIdConfig(config("cqp-2"));
        // The static block runs once per class loader, so a child loader defines the class anew.
        ClassLoader parent = AdCodeIdUtils.class.getClassLoader();
        byte[] b;
        try (InputStream in = parent.getResourceAsStream("unnamed/AdCodeIdUtils.class")) {
            b = in.readAllBytes();
        }
        Class<?> fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
                // Only AdCodeIdUtils is redefined; every other name goes to the parent, so the
                // fresh class reads the same SpHelper state that the test wrote through.
                return n.equals("unnamed.AdCodeIdUtils") ? defineClass(n, b, 0, b.length) : super.loadClass(n, r);
            }
        }.loadClass("unnamed.AdCodeIdUtils");
        assertNotSame(AdCodeIdUtils.class, fresh);
        // The fresh class is a different type from the compiled one, so its method is called by
        // reflection.
        assertEquals("cqp-2", fresh.getMethod("getCqpId").invoke(null));
    }
}
