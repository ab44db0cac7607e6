/*
 * Routes every call made on a java.lang.reflect.Proxy of RouterWebAccess to one router
 * implementation, picked once in a constructor, and decides per call whether a login must run
 * first. The constructors choose the concrete class from the manufacturer and, for several
 * manufacturers, the app Flavor. Some HGU cases first build a web implementation to probe the
 * firmware and replace it with a CLI implementation. The logged flag is shared by invoke and
 * tryLogin: a successful login sets it, and any exception from an invoked method clears it, so the
 * next call that needs a session logs in again.
 */
package com.lordalin.es.miwifi.router.implementation;

import android.util.Log;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.RouterIntegration;
import com.lordalin.es.miwifi.router.exceptions.LoginExpiredException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedException;
import com.lordalin.es.miwifi.router.exceptions.LoginFailedPasswordErrorException;
import com.lordalin.es.miwifi.router.exceptions.TooManyFailsException;
import com.lordalin.es.miwifi.router.implementation.anotations.LoginRequired;
import com.lordalin.es.miwifi.router.implementation.anotations.NoLoginRequired;
import com.lordalin.es.miwifi.router.implementation.anotations.Ssh;
import com.lordalin.es.miwifi.router.implementation.ports.askey.cli.AskeyBasePortV2SshCli;
import com.lordalin.es.miwifi.router.implementation.ports.mitrastar.cli.MitraStarBasePortV1SshCli;
import com.lordalin.es.miwifi.router.implementation.ports.mitrastar.cli.MitraStarBasePortV2SshCli;
import com.lordalin.es.miwifi.router.implementation.ports.mitrastar.web.MitraStarPortWebAccess;
import com.lordalin.es.miwifi.router.implementation.ports.mitrastar.web.mitrastarB24.MitraStarB24PortWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguCliAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguEconetArgentinaBrasilCliAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguEconetArgentinaBrasilWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguEconetCliAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguEconetWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.AskeyHguWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.brasil.AskeyHguBrasilCliAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.brasil.AskeyHguBrasilN23WebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.fibre.hgu.brasil.AskeyHguBrasilWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.hfc.AskeyHfcNewWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.hfc.AskeyHfcWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.askey.vdsl.AskeyVdslWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstracRouterCliAccess;
import com.lordalin.es.miwifi.router.implementation.routers.base.AbstractRouterWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.base.NoRouterWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.hitron.hfc.HitronHfcWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.fibre.hgu.MitraStarHguCliAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.fibre.hgu.MitraStarHguWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.fibre.hgu.brasil.MitrastarHguBrasilWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslNewColombiaV2WebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslNewWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.MitraStarVdslWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.brasil.MitraStarVdslHguHpnaBrasilWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.colombia.MitraStarVdslHguColombiaWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.econet.MitraStarVdslHguEconetWebAccess;
import com.lordalin.es.miwifi.router.implementation.routers.mitrastar.vdsl.hgu.econet.MitrastarVdslHguEconetPeruWebAccess;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.types.RouterManufacturer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Proxy class that contains a defined router and access to its methods. This
 * class also checks if methods must login first or not.
 */
public class RouterWebAccessInvocationHandler implements InvocationHandler {

    ///////////////////////////////////////////////////////////
    //  CLASS ATTRIBUTES
    ///////////////////////////////////////////////////////////

    private static final String LOG_TAG = "RouterHandler";

    /** Variable that stores if router has been logged or not. */
    private boolean logged = false;

    /** Object that contains the class for accessing to a specific router. */
    private RouterWebAccess routerWebAccess = null;

    ///////////////////////////////////////////////////////////
    //  CONSTRUCTOR
    ///////////////////////////////////////////////////////////

    /**
     * Instantiates a router. Must be indicated which router is needed by a parameter
     * manufacturer.
     */
    public RouterWebAccessInvocationHandler(RouterManufacturer manufacturer,
                                            String ip, String password, RouterIntegration parentInt)
            throws LoginFailedException, LoginFailedPasswordErrorException,
            TooManyFailsException {

        // A null password fails here with a NullPointerException before any implementation is
        // built.
        password = password.trim();
        // Manufacturers with no case here, including the base-port values handled by the other
        // constructor, leave routerWebAccess null. getRouterClassName then returns the empty
        // string.
        switch(manufacturer) {

            case HGU_MITRASTAR:
                // Brasil is tested before Colombia, so a flavor that matched both would get the
                // Brasil class.
                if (Flavor.isBrasil()) {
                    routerWebAccess = new MitrastarHguBrasilWebAccess(ip, password, parentInt);
                } else if (Flavor.isColombia()) {
                    routerWebAccess = new MitraStarVdslHguColombiaWebAccess(ip, password, parentInt);
                } else {
                    routerWebAccess = new MitraStarHguWebAccess(ip, password, parentInt);
                    // The web instance exists only to ask whether the firmware is CLI-based. If it
                    // is, it is discarded and replaced by the CLI implementation, which receives
                    // the second 5 GHz BSSID read from the web instance as its port argument.
                    if (((MitraStarHguWebAccess) routerWebAccess).checkIsCliFw()) {
                        String port = ((MitraStarHguWebAccess) routerWebAccess).getSecond5gBssid();
                        routerWebAccess = new MitraStarHguCliAccess(ip, password, port, parentInt);
                    }
                }
                break;

            case HGU_ASKEY:
                if (Flavor.isBrasil()) {
                    routerWebAccess = new AskeyHguBrasilWebAccess(ip, password, parentInt);
                    // This follows the same probe-then-replace pattern as the Mitrastar case. Here
                    // the BSSID is read inline while routerWebAccess still holds the web instance,
                    // because the assignment happens only after the constructor arguments are
                    // evaluated.
                    if (((AskeyHguBrasilWebAccess) routerWebAccess).checkIsCliFw()) {
                        routerWebAccess = new AskeyHguBrasilCliAccess(ip, password,
                                ((AskeyHguBrasilWebAccess) routerWebAccess).getSecond5gBssid(), parentInt);
                    }
                } else {
                    routerWebAccess = new AskeyHguWebAccess(ip, password, parentInt);
                    if (((AskeyHguWebAccess) routerWebAccess).checkIsCliFw()) {
                        String port = ((AskeyHguWebAccess) routerWebAccess).getSecond5gBssid();
                        routerWebAccess = new AskeyHguCliAccess(ip, password, port, parentInt);
                    }
                }
                break;

            case HGU_ASKEY_ECONET:
                // Argentina and Brasil share one implementation pair. Every other flavor uses the
                // generic Econet web and CLI classes.
                if (Flavor.isArgentina() || Flavor.isBrasil()) {
                    routerWebAccess = new AskeyHguEconetArgentinaBrasilWebAccess(ip, password, parentInt);
                    if (((AskeyHguEconetArgentinaBrasilWebAccess) routerWebAccess).checkIsCliFw()) {
                        String port = ((AskeyHguEconetArgentinaBrasilWebAccess) routerWebAccess).getSecond5gBssid();
                        routerWebAccess = new AskeyHguEconetArgentinaBrasilCliAccess(ip, password, port, parentInt);
                    }
                } else {
                    routerWebAccess = new AskeyHguEconetWebAccess(ip, password, parentInt);
                    if (((AskeyHguEconetWebAccess) routerWebAccess).checkIsCliFw()) {
                        String port = ((AskeyHguEconetWebAccess) routerWebAccess).getSecond5gBssid();
                        routerWebAccess = new AskeyHguEconetCliAccess(ip, password, port, parentInt);
                    }
                }
                break;

            case HGU_ASKEY_N23:
                routerWebAccess = new AskeyHguBrasilN23WebAccess(ip, password, parentInt);
                break;

            case NO_ROUTER:
                routerWebAccess = new NoRouterWebAccess(parentInt);
                break;

            case MITRASTAR_HPNA:
                routerWebAccess = new MitraStarVdslHguHpnaBrasilWebAccess(ip, password, parentInt);
                break;

            case VDSL_MITRASTAR:
                routerWebAccess = new MitraStarVdslWebAccess(ip, password, parentInt);
                break;

            case VDSL_ASKEY:
                routerWebAccess = new AskeyVdslWebAccess(ip, password, parentInt);
                break;

            case HFC_ASKEY:
                routerWebAccess = new AskeyHfcWebAccess(ip, password, parentInt);
                break;

            // Both HFC_ASKEY_NEW variants share the same implementation and the same constructor
            // arguments.
            case HFC_ASKEY_NEW:
            case HFC_ASKEY_NEW_PLUS:
                routerWebAccess = new AskeyHfcNewWebAccess(ip, password, 443,
                        true, parentInt);
                break;

            case HFC_HITRON:
            case HFC_HITRON_V22:
                routerWebAccess = new HitronHfcWebAccess(ip, password, parentInt);
                break;

            // Three VDSL Mitrastar variants map to one implementation with no flavor check.
            case VDSL_MITRASTAR_NEW:
            case VDSL_MITRASTAR_NEW_PLUS:
            case VDSL_MITRASTAR_E1C:
                routerWebAccess = new MitraStarVdslNewWebAccess(ip, password, parentInt);
                break;

            case VDSL_MITRASTAR_CO_V2:
                routerWebAccess = new MitraStarVdslNewColombiaV2WebAccess(ip, password, parentInt);
                break;

            case HGU_MITRA_ECONET:
                // This case reuses the HPNA Brasil class that MITRASTAR_HPNA gets, but only for
                // the Brasil flavor. Peru has its own class, and everything else falls through to
                // the generic Econet class.
                if (Flavor.isBrasil())
                    routerWebAccess = new MitraStarVdslHguHpnaBrasilWebAccess(ip, password, parentInt);
                else if (Flavor.isPeru())
                    routerWebAccess = new MitrastarVdslHguEconetPeruWebAccess(ip, password, parentInt);
                else
                    routerWebAccess = new MitraStarVdslHguEconetWebAccess(ip, password, parentInt);
                break;

            default:
                break;
        }
    }

    /**
     * This constructor is for devices reached through a BasePort (the AMPLI_* manufacturers).
     * Unlike the first constructor, it declares no checked login exceptions and does no firmware
     * probing.
     */
    public RouterWebAccessInvocationHandler(RouterManufacturer manufacturer, String ip, String password,
                                            BasePort basePort, RouterIntegration parentInt) {
        password = password.trim();
        switch(manufacturer) {
            case AMPLI_MITRASTAR:
                routerWebAccess = new MitraStarPortWebAccess(ip, password, basePort, parentInt);
                break;

            case AMPLI_MITRASTAR_B24:
                routerWebAccess = new MitraStarB24PortWebAccess(ip, password, basePort, parentInt);
                break;

            case AMPLI_MITRASTAR_CLI:
                routerWebAccess = new MitraStarBasePortV1SshCli(ip, password, basePort, parentInt);
                break;

            case AMPLI_MITRASTAR_V2:
                routerWebAccess = new MitraStarBasePortV2SshCli(ip, password, basePort, parentInt);
                break;

            case AMPLI_ASKEY_V2:
                routerWebAccess = new AskeyBasePortV2SshCli(ip, password, basePort, parentInt);
                break;

            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////
    //  GETTERS
    ///////////////////////////////////////////////////////////

    /** @return Returns the object that handles the router class */
    public RouterWebAccess getRouterClass() {
        // Calls made directly on this object skip invoke, so they get no automatic login, no
        // logged bookkeeping and no retry on expiry.
        return routerWebAccess;
    }

    /**
     * The name is the LOG_TAG of whichever base class the implementation extends. It is "" when
     * the implementation is null or extends neither base class, and any exception while reading it
     * is swallowed, leaving "".
     */
    public String getRouterClassName(){
        String name = "";
        try{
            if(routerWebAccess != null){
                if(routerWebAccess  instanceof AbstractRouterWebAccess){
                    name = ((AbstractRouterWebAccess)routerWebAccess).LOG_TAG;
                }else if(routerWebAccess instanceof AbstracRouterCliAccess){
                    name = ((AbstracRouterCliAccess)routerWebAccess).LOG_TAG;
                }
            }
        }catch (Exception e){}
        return name;
    }

    ///////////////////////////////////////////////////////////
    //  USER METHODS
    ///////////////////////////////////////////////////////////

    /**
     * Invocation handler that performs a login to router if it is the first time that
     * it has been called. Login is used to create connection to router and log into
     * the internal systems of the web page. After that, calls to other methods can
     * be extracted from router data.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws   Throwable {

        // The start time feeds the "Performance" log, which is written only on the Ssh branch and
        // on the normal path at the end. The login and no-login early returns log no timing.
        long init = System.currentTimeMillis();
        Log.d(LOG_TAG + " - METHOD", method.getName());
        // Only parameter types are logged, values may hold passwords
        if (args != null)   {
            for (Object object : args) {
                if (object != null){
                    Log.d(LOG_TAG + " - PARAM: ", object.getClass().getName());
                }
            }
        }

        // Login is matched by name only. logged becomes true only if the call returns normally; a
        // failure propagates as the implementation's own exception and leaves logged unchanged.
        if (method.getName().equals("login")) {
            Log.d(LOG_TAG, "Login");
            Object result = invokeUnwrapped(method, args);
            logged = true;
            return result;
        }

        // NoLoginRequired is checked on the proxied interface method. Both Ssh and NoLoginRequired
        // are also checked on the implementation's public method with the same name and parameter
        // types, so an annotation placed only on the implementation class also counts.
        if ((method.isAnnotationPresent(NoLoginRequired.class)) ||
                (this.routerWebAccess.getClass().getMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(Ssh.class)) ||
                (this.routerWebAccess.getClass().getMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(NoLoginRequired.class))) {
            Log.d(LOG_TAG + " - SSH ", "Do not login");
            return invokeUnwrapped(method, args);
        }

        // An Ssh annotation on the implementation class itself skips login for every one of its
        // methods. Unlike the previous branch, this one also logs the result and the elapsed time.
        if((this.routerWebAccess.getClass().isAnnotationPresent(Ssh.class))
                || (this.routerWebAccess.getClass().getMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(Ssh.class))) {
            Log.d(LOG_TAG + " - SSH", "Do not login");
            Object result = invokeUnwrapped(method, args);
            Log.d(LOG_TAG + " - RETURN", result != null ? result.toString(): "null");
            Log.d("Performance", "Time: " + (System.currentTimeMillis() - init));
            return result;
        }
        // These two port web implementations log in on every call, whatever logged says, and then
        // still go through the login logic below.
        if ((this.routerWebAccess instanceof MitraStarPortWebAccess) || (this.routerWebAccess instanceof MitraStarB24PortWebAccess))  {
            routerWebAccess.login();
        }

        // With LoginRequired, tryLogin runs once with intent 1. That call can never raise the
        // RuntimeException, so a LoginFailedException is swallowed and the method is invoked
        // anyway with logged still false.
        if(method.isAnnotationPresent(LoginRequired.class) ||
                this.routerWebAccess.getClass().getMethod(
                        method.getName(), method.getParameterTypes()).isAnnotationPresent(LoginRequired.class)) {

            //method is annotated as an LoginRequired method --> must login
            tryLogin(1);
        } else {
            //The method is not annotated as an LoginRequired method --> auto login
            int tries = 1;
            // This loop runs only while logged is false, so after one success later calls skip it.
            // Example: three LoginFailedExceptions pass silently with tries 1, 2 and 3, and a
            // fourth failure (tries 4, above 3) ends the loop with a RuntimeException.
            // Password-error and too-many-fails exceptions leave the loop immediately.
            while(!logged) {
                tryLogin(tries);
                tries++;
            }
        }



        Object result = null;
        // Once logged, invoke indicated method of that specific router
        try {
            // Passing a null args array is accepted by Method.invoke for methods with no
            // parameters.
            result = method.invoke(routerWebAccess, args);
            Log.d(LOG_TAG + " - RESULT", result != null ? result.toString(): "NULL" );
        } catch (InvocationTargetException appEx) { // Thrown if any exception was thrown during method body execution
            Log.e(LOG_TAG, " - Exception: " + appEx.toString());
            // Any exception thrown by the router method clears logged, so the next call that does
            // not bypass login logs in again.
            logged = false;
            // On expiry the handler logs in once and retries the call once. If that login throws,
            // the exception propagates and logged stays false; an exception from the retry is
            // rethrown unwrapped.
            if (appEx.getTargetException() instanceof LoginExpiredException) {
                Log.w("LoginExpired", "Login again");
                routerWebAccess.login();
                logged = true;
                result = invokeUnwrapped(method, args);
                Log.d(LOG_TAG + " - RESULT", result != null ? result.toString(): "NULL");
            } else {
                // Other failures are rethrown as the implementation's own exception rather than
                // wrapped in InvocationTargetException, so callers can catch the declared types.
                throw appEx.getTargetException();
            }
        }

        Log.d("Performance", "Time: " + (System.currentTimeMillis() - init));
        return result;
    }

    ///////////////////////////////////////////////////////////
    //  AUXILIARY METHODS
    ///////////////////////////////////////////////////////////

    /**
     * Performs login process in router. It controls, control errors and exceptions.
     * @param intent Number of tries that MiWiFi has done to login. There is a limit
     *               of tries. If limit has been exceeded, throws RuntimeException.
     * @throws LoginFailedPasswordErrorException
     * @throws TooManyFailsException
     */
    private void tryLogin(int intent) throws LoginFailedPasswordErrorException,
            TooManyFailsException {
        // logged is set only after login returns normally. Password-error and too-many-fails
        // exceptions pass straight through to the caller.
        try {
            routerWebAccess.login();
            logged = true;
        } catch (LoginFailedException e) {
            // For intents 1 to 3, a LoginFailedException is swallowed and logged stays false,
            // leaving retries to the caller. From intent 4 on, it is wrapped in a
            // RuntimeException.
            if (intent > 3) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Invokes the method on the router and rethrows the implementation's own exception.
     */
    private Object invokeUnwrapped(Method method, Object[] args) throws Throwable {
        try {
            // Unwrapping the InvocationTargetException lets callers see the exception the router
            // method actually threw.
            return method.invoke(routerWebAccess, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
