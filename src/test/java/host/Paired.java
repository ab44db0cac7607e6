package host;

import android.app.Application;

/** The first start as a user makes it: the device on the router's Wi-Fi, pairing with the router password, the onboarding, the landing. */
public final class Paired {

    private Paired() {
    }

    /** Joins the device, pairs and walks through the onboarding. */
    public static Walker toLanding(HomeNetwork network, Application app, Walker.ScreenListener listener) throws Exception {
        network.joinDevice(app);
        Walker walker = new Walker(listener);
        walker.launch();
        walker.tap("Saltar");
        walker.type("editTextPairingRouter", HomeNetwork.ROUTER_PASSWORD);
        walker.tap("btnPairingRouterLogin");
        walker.until("Siguiente");
        for (int step = 0; step < 20 && walker.current().getClass().getSimpleName().equals("Onboarding"); step++) {
            try {
                walker.tap("btnTutorialFinal");
            } catch (IllegalStateException notYet) {
                walker.tap("Siguiente");
            }
        }
        return walker;
    }
}
