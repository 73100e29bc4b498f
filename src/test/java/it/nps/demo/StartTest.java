package it.nps.demo;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import net.talrolor.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        standIn();
    }

    @Test
    public void loginReachesTheMainMenu() {
        MainActivity main = signIn();
        assertNotNull(main.findViewById(R.id.list));
    }
}
