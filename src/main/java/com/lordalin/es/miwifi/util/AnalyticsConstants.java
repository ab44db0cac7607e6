/*
 * Holds only compile-time String constants and one nested enum, with no methods or mutable state.
 * The sections set off by block comments group event names, conversion labels, user and property
 * keys with their values, click labels, screen names, popup and permission identifiers, error
 * identifiers, band values, screen-view parameter keys and change labels. Several constants in
 * different sections hold the same text, and many values are built from a shared prefix plus a
 * suffix, so the comments below point out those links. Any change to a value has to be made to
 * every constant that is meant to match it.
 */
package com.lordalin.es.miwifi.util;

/**
 * Every field is public static final and initialised with a literal, so each one is a compile-time
 * constant that javac copies into the class files that use it. After a value changes, every
 * dependent class must be recompiled, or it keeps sending the old text. These literals are also
 * interned, so two constants with equal text are the same String object.
 */
public class AnalyticsConstants {

    // EVENTS
    public static final String EVENT_SCREEN_VIEW = "screenview";
    /**
     * The event names are case-sensitive plain strings. "click" and "Click" would count as
     * different events under String.equals.
     */
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_POPUP = "popup";
    /**
     * Holds the same text, "popupId", as POPUP_ID in the popups section. A change to one of them
     * leaves them out of step unless the other changes too.
     */
    public static final String EVENT_POPUPID = "popupId";
    /**
     * The opened and closed names form a pair, and EVENT_WEBVIEW_CONTAINER_ID further down holds
     * the "contentID" key that goes with them. Renaming only one of the pair breaks the match
     * between an open and its close.
     */
    public static final String EVENT_WEBVIEW_OPENED = "AperturaContenedor";
    public static final String EVENT_WEBVIEW_CLOSED = "CierreContenedor";
    public static final String EVENT_ERROR = "Error";

    /* ***** CONFIGURACION INICIAL ***** */
    public static final String CONV_REPEATER_INSTALL_AMPLI = "ConvTutorialInstallAmplifier";
    /**
     * The AP and Rep conversion values are CONV_REPEATER_INSTALL_AMPLI plus a suffix. For example,
     * "ConvTutorialInstallAmplifier" + "AP" gives "ConvTutorialInstallAmplifierAP", which is the
     * chosen value. The finished values use a separate "ConvConfigAmplifier…OK" form.
     */
    public static final String CONV_REPEATER_AP_MODE_CHOSEN = "ConvTutorialInstallAmplifierAP";
    public static final String CONV_REPEATER_REP_MODE_CHOSEN = "ConvTutorialInstallAmplifierRep";
    public static final String CONV_REPEATER_AP_MODE_FINISHED = "ConvConfigAmplifierAPOK";
    public static final String CONV_REPEATER_REP_MODE_FINISHED = "ConvConfigAmplifierRepOK";
    /**
     * "AddAmpli" is also the text of POPUP_BIND_REPEATER, so this conversion label and that popup
     * identifier are the same interned string.
     */
    public static final String CONV_ADD_REPEATER = "AddAmpli";
    public static final String CONV_ADD_REPEATER_OK = "AddAmpliOk";
    /**
     * These three conversion values begin with "SW4" followed directly by the Spanish action. The
     * SW4U click labels further down begin with "SW4UInicio". Searches have to use each exact
     * string.
     */
    public static final String CONV_SW4U_CHANGE_NAME = "SW4ModificarNombre";
    public static final String CONV_SW4U_CHANGE_PICTURE = "SW4CambiarFoto";
    public static final String CONV_SW4U_CHANGE_TYPE = "SW4CambiarTipo";

    /* ***** USUARIO ***** */
    public static final String LOGIN_CORRECT = "LoginOk";
    /**
     * The login outcome values are distinct literals. LOGIN_CORRECT ("LoginOk") and
     * PROPERTY_LOGIN_OK ("loginOk") differ only in the case of the first letter, so equals tells
     * them apart and equalsIgnoreCase does not.
     */
    public static final String NO_LOGIN = "NoLogin";
    /**
     * This value, "LoginAmpliError", does not follow the "Error…" form of the errors section.
     * Prefixing it with "Ok" does not give CLICK_LABEL_OK_ERROR_AMPLIFIER_PASSWORD, which is
     * "OkErrorAmplifierPassword".
     */
    public static final String ERROR_AMPLIFIER_PASSWORD = "LoginAmpliError";
    public static final String LOGIN_ERROR = "LoginError";

    /* ***** PROPERTY ***** */

    public static final String PROPERTY_UUID = "UUID";
    /**
     * The mode keys are upper-case with underscores, while other keys in this section are
     * camelCase. Each key has to be kept in its exact case.
     */
    public static final String PROPERTY_SW_MODE = "SW_MODE";
    public static final String PROPERTY_SW4U_MODE = "SW4U_MODE";
    /**
     * This constant sits among the property keys but has no PROPERTY_ prefix. Its value "SW4UOk"
     * is separate from the "SW4U_MODE" key above.
     */
    public static final String SW4U_FIRST_OPEN = "SW4UOk";

    /**
     * The keys from here to PROPERTY_USER_TYPE mix camelCase, upper-case and capitalised forms. A
     * receiver that matches keys exactly sees "routerType" and "RouterType" as two keys.
     */
    public static final String PROPERTY_AUTO_LOGIN = "autoLogin";
    public static final String PROPERTY_ROUTER_MODEL = "routerModel";
    public static final String PROPERTY_ROUTER_LOGIN = "routerLogin";
    public static final String PROPERTY_ROUTER_AMPLI = "ROUTER_AMPLI";
    public static final String PROPERTY_ROUTER_COUNT = "routerCount";
    public static final String PROPERTY_BLOCKED_DEVICES = "BLOCKED_DEVICE";
    public static final String PROPERTY_GUEST_WIFI = "GUEST_WIFI";
    public static final String PROPERTY_ROUTER_TYPE = "routerType";
    /**
     * The key text is "band", and that literal is what reaches any code that uses this constant,
     * whatever the field name suggests.
     */
    public static final String PROPERTY_BRAND = "band";
    public static final String PROPERTY_SWRVE_ID = "notificationID";
    /**
     * The camelCase "loginOk" and "loginError" keys are separate strings from the capitalised
     * LoginOk and LoginError values in the user section.
     */
    public static final String PROPERTY_LOGIN_OK = "loginOk";
    public static final String PROPERTY_LOGIN_ERROR = "loginError";
    public static final String PROPERTY_USER_TYPE = "UserType";

    /**
     * PROPERTY_PAIRING is the key, and the three constants after it are upper-case values.
     * PROPERTY_PAIRING_MAC ("ROUTER_MAC") begins with the same text as PROPERTY_PAIRING_HGU
     * ("ROUTER") but is a different string.
     */
    public static final String PROPERTY_PAIRING = "pairing";
    public static final String PROPERTY_PAIRING_HGU = "ROUTER";
    public static final String PROPERTY_PAIRING_REPEATER = "AMPLI";
    public static final String PROPERTY_PAIRING_MAC = "ROUTER_MAC";

    /**
     * ROUTER_UNSUPPORTED_ERROR holds the same text as SCREEN_ROUTER_NOT_COMPATIBLE,
     * "ErrorRouterNotCompatible". The other error values in this group are lower-camelCase and
     * appear nowhere else in the class.
     */
    public static final String ROUTER_UNSUPPORTED_ERROR = "ErrorRouterNotCompatible";
    public static final String NO_MOVISTAR_ERROR = "noMovistarError";
    public static final String ROUTER_UNAVAILABLE_ERROR = "routerNoDispoError";
    public static final String PAIRING_ROUTER_ERROR = "pairingRouter";
    public static final String PAIRING_REPEATER_ERROR = "pairingAmpli";
    public static final String GENERIC_ERROR = "genericError";
    public static final String DIAGNOSTIC_ERROR = "diagnosticoError";
    public static final String LOCK_DEVICE_ERROR = "blockDeviceError";
    public static final String INTERNET_ERROR = "internetError";
    public static final String PERMISSION_ERROR = "permisoError";
    public static final String QR_CAPTURE_ERROR = "capturarQRError";
    public static final String QR_IDENTIFY_ERROR = "identificarQRError";
    public static final String CONNECT_ERROR = "WifiConnectError";
    public static final String CUSTOMIZE_NETWORK_ERROR = "personalizarError";

    /**
     * SECURITY_ON and _ON both hold "ON". As interned compile-time constants, SECURITY_ON == _ON
     * is true, so no comparison can tell which of the two a value came from.
     */
    public static final String SECURITY_OFF = "OFF";
    public static final String SECURITY_ON = "ON";
    public static final String _ON = "ON";
    /**
     * _UNDEFINED is the only "UNDEFINED" literal in the class.
     */
    public static final String _UNDEFINED = "UNDEFINED";

    /**
     * The two guest WiFi states are upper-case literals and are spelled exactly as written here,
     * including "DESACTIVATED".
     */
    public static final String GUEST_WIFI_ENABLED = "ACTIVE";
    public static final String GUEST_WIFI_DISABLED = "DESACTIVATED";

    /**
     * Each router type comes as a pair: the paired value and that value plus the suffix
     * "-NotPaired". For example, "HGU" + "-NotPaired" = "HGU-NotPaired", which is the value of
     * PROPERTY_ROUTER_TYPE_HGU_NOT_PAIRED. Adding a new model means adding both halves in the same
     * form.
     */
    public static final String PROPERTY_ROUTER_TYPE_HFC_ASKEY_PAIRED = "HFC-Askey";
    public static final String PROPERTY_ROUTER_TYPE_HFC_ASKEY_NOT_PAIRED = "HFC-Askey-NotPaired";
    public static final String PROPERTY_ROUTER_TYPE_HFC_HITRON_PAIRED = "HFC-Hitron";
    public static final String PROPERTY_ROUTER_TYPE_HFC_HITRON_NOT_PAIRED = "HFC-Hitron-NotPaired";
    public static final String PROPERTY_ROUTER_TYPE_HFC_ASKEY_PLUS_PAIRED = "HFC-AskeyPlus";
    public static final String PROPERTY_ROUTER_TYPE_HFC_ASKEY_PLUS_NOT_PAIRED = "HFC-AskeyPlus-NotPaired";
    public static final String PROPERTY_ROUTER_TYPE_HGU_PAIRED = "HGU";
    public static final String PROPERTY_ROUTER_TYPE_HGU_NOT_PAIRED = "HGU-NotPaired";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_ASKEY_PAIRED = "VDSL-Askey";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_ASKEY_NOT_PAIRED = "VDSL-Askey-NotPaired";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_T1C_PAIRED = "VDSL-T1C";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_T1C_NOT_PAIRED = "VDSL-T1C-NotPaired";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_E1C_PAIRED = "VDSL-E1C";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_E1C_NOT_PAIRED = "VDSL-E1C-NotPaired";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_T1CC_PAIRED = "VDSL-T1CC";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_T1CC_NOT_PAIRED = "VDSL-T1CC-NotPaired";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_MITRA_PAIRED = "VDSL-Mitrastar";
    public static final String PROPERTY_ROUTER_TYPE_VDSL_MITRA_NOT_PAIRED = "VDSL-Mitrastar-NotPaired";
    /**
     * These two router type values have no paired or "-NotPaired" counterpart, so the suffix rule
     * above does not apply to them.
     */
    public static final String PROPERTY_ROUTER_TYPE_NOT_COMPATIBLE = "Not-Compatible";
    public static final String PROPERTY_ROUTER_TYPE_NO_HGU = "NO-HGU";

    /**
     * "SECURITY" is an upper-case key. The ON and OFF literals defined above are plain strings,
     * and nothing in this class ties them to this key.
     */
    public static final String PROPERTY_SECURITY_STATUS = "SECURITY";
    public static final String PROPERTY_INSTALLED_APPS = "INSTALLED_APP";

    public static final String PROPERTY_ISP_NAME = "ISP_NAME";
    /**
     * Only the key name "EpochTime" is fixed here. Nothing in this class sets a unit or format for
     * the value sent with it.
     */
    public static final String PROPERTY_EPOCH_TIME = "EpochTime";

    /**
     * These two keys use lower snake_case, unlike the rest of the section. PROPERTY_LAST_ACTIVE
     * holds "last_last_active" as written.
     */
    public static final String PROPERTY_SING_UP_METHOD = "sign_up_method";
    public static final String PROPERTY_LAST_ACTIVE = "last_last_active";

    /* ***** PROPERTY ***** */

    public static final String CLICK_DEVICE_TYPE = "deviceType";
    /**
     * ONLINE and OFFLINE are upper-case values. CLICK_DEVICE_TYPE above is the camelCase key
     * "deviceType".
     */
    public static final String PROPERTY_ONLINE = "ONLINE";
    public static final String PROPERTY_OFFLINE = "OFFLINE";
    /**
     * CLICK_WIFI_STATUS and PROPERTY_WIFI_STATUS both hold "estadoWifi", so they are the same
     * interned string and either one can be swapped for the other.
     */
    public static final String CLICK_WIFI_STATUS = "estadoWifi";
    public static final String PROPERTY_WIFI_STATUS = "estadoWifi";


    /**
     * "pageName" also appears in POPUP_PAGE_NAME, ERROR_PAGE_NAME and SCREEN_VIEW_PAGE_NAME, so
     * CLICK_PAGE_NAME is one of four constants with equal text.
     */
    public static final String CLICK_CLICK_LABEL = "clickLabel";
    public static final String CLICK_PAGE_NAME = "pageName";
    public static final String CLICK_PORTS = "puertos";

    /**
     * The click label values from here on are fixed strings that mix Spanish and English words.
     * Matching depends on exact case and spelling, not on the constant names.
     */
    public static final String CLICK_LABEL_BEGIN = "Comenzar";
    public static final String CLICK_LABEL_ROUTER_NOT_COMPATIBLE = "TellMeMoreRouter";
    public static final String CLICK_LABEL_TELL_ME_MORE_REPEATER = "TellMeMoreAmpli";
    public static final String CLICK_LABEL_CALL_TO_SUPPORT = "LLamadaSoporte";
    public static final String CLICK_LABEL_CANCEL = "Cancel";

    /**
     * The "Plus" variants here, and in the show, hide, edit and share groups below, are the base
     * label with "Plus" added. For example, "GoMiAmpli" + "Plus" gives "GoMiAmpliPlus".
     */
    public static final String CLICK_LABEL_GO_REPEATER = "GoMiAmpli";
    public static final String CLICK_LABEL_GO_REPEATER_PLUS = "GoMiAmpliPlus";
    public static final String CLICK_LABEL_AMPLI = "Amplifier";
    public static final String CLICK_LABEL_CONFIG_ROUTER = "Routers";
    public static final String CLICK_LABEL_GO_WIFI = "Wifi";
    public static final String CLICK_LABEL_GO_WIFI_PLUS = "WifiPlus";
    public static final String CLICK_LABEL_WIFI_SELECTION = "EleccionWifi";
    /**
     * CLICK_LABEL_DIAGNOSTIC_ROUTER holds "DiagnosticoRouter", the same text as
     * SCREEN_COMPLETE_DIAGNOSTIC. Each other diagnostic label is "Diagnostico" plus one area word.
     */
    public static final String CLICK_LABEL_DIAGNOSTIC_ROUTER = "DiagnosticoRouter";
    public static final String CLICK_LABEL_CABLE_DIAGNOSTIC = "DiagnosticoCable";
    public static final String CLICK_LABEL_TELEPHONE_DIAGNOSTIC = "DiagnosticoTelefono";
    public static final String CLICK_LABEL_INTERNET_DIAGNOSTIC = "DiagnosticoInternet";
    public static final String CLICK_LABEL_FIBER_DIAGNOSTIC = "DiagnosticoFibra";
    public static final String CLICK_LABEL_WIFI_DIAGNOSTIC = "DiagnosticoWifiRouter";
    public static final String CLICK_LABEL_TV_DIAGNOSTIC = "DiagnosticoTV";
    /**
     * The show and hide labels come in pairs that differ only in the leading "Show" or "Hide"
     * verb. For example, "ShowWiFiPwd" and "HideWiFiPwd".
     */
    public static final String CLICK_LABEL_SHOW_WIFI_PWD = "ShowWiFiPwd";
    public static final String CLICK_LABEL_HIDE_WIFI_PWD = "HideWiFiPwd";
    public static final String CLICK_LABEL_SHOW_WIFI_PLUS_PWD = "ShowWiFiPlusPwd";
    public static final String CLICK_LABEL_HIDE_WIFI_PLUS_PWD = "HideWiFiPlusPwd";
    public static final String CLICK_LABEL_SHOW_WIFI_GUEST_PWD = "ShowGuestWiFiPwd";
    public static final String CLICK_LABEL_HIDE_WIFI_GUEST_PWD = "HideGuestWiFiPwd";
    /**
     * These edit labels hold the same text as the matching POPUP_EDIT_* constants. For example,
     * "EditWiFiName" is also POPUP_EDIT_WIFI_NAME.
     */
    public static final String CLICK_LABEL_EDIT_WIFI_NAME = "EditWiFiName";
    public static final String CLICK_LABEL_EDIT_WIFI_PWD = "EditWiFiPwd";
    public static final String CLICK_LABEL_EDIT_WIFI_PLUS_NAME = "EditWiFiPlusName";
    public static final String CLICK_LABEL_EDIT_WIFI_PLUS_PWD = "EditWiFiPlusPwd";
    public static final String CLICK_LABEL_EDIT_GUEST_WIFI_NAME = "EditGuestWiFiName";
    public static final String CLICK_LABEL_EDIT_GUEST_WIFI_PWD = "EditGuestWiFiPwd";
    /**
     * Share labels end in "Native" or in "Qr". Dropping either suffix gives the POPUP_SHARE_*
     * value, as "ShareWiFiPwd" + "Native" = "ShareWiFiPwdNative".
     */
    public static final String CLICK_LABEL_SHARE_WIFI = "ShareWiFiPwdNative";
    public static final String CLICK_LABEL_SHOW_AMPLI_WIFI_PWD = "ShowAmpliWiFiPwd";
    public static final String CLICK_LABEL_SHOW_AMPLI_WIFI_PLUS_PWD = "ShowAmpliWiFiPlusPwd";
    public static final String CLICK_LABEL_HIDE_AMPLI_WIFI_PWD = "HideAmpliWiFiPwd";
    public static final String CLICK_LABEL_HIDE_AMPLI_WIFI_PLUS_PWD = "HideAmpliWiFiPlusPwd";
    /**
     * The PORT-named constants hold values containing "Ampli". For example,
     * CLICK_LABEL_EDIT_WIFI_PORT_NAME is "EditAmpliWiFiName", the same text as
     * POPUP_EDIT_WIFI_PORT_NAME.
     */
    public static final String CLICK_LABEL_EDIT_PORT_WIFI_PLUS_NAME = "EditAmpliWiFiPlusName";
    public static final String CLICK_LABEL_EDIT_PORT_WIFI_PLUS_PWD = "EditAmpliWiFiPlusPwd";
    public static final String CLICK_LABEL_EDIT_WIFI_PORT_NAME = "EditAmpliWiFiName";
    public static final String CLICK_LABEL_EDIT_WIFI_PORT_PWD = "EditAmpliWiFiPwd";
    public static final String CLICK_LABEL_SHARE_WIFI_QR = "ShareWiFiPwdQr";
    public static final String CLICK_LABEL_SHARE_WIFI_PLUS_QR = "ShareWiFiPlusPwdQr";
    public static final String CLICK_LABEL_SHARE_WIFI_PLUS = "ShareWiFiPlusPwdNative";
    public static final String CLICK_LABEL_QR = "QR";
    public static final String CLICK_LABEL_CREATE_GUEST = "CreateGuestWiFi";
    public static final String CLICK_LABEL_DEACTIVATE_GUEST = "DesactivateGuestWiFi";
    public static final String CLICK_LABEL_SHARE_GUEST_WIFI = "ShareGuestWiFiPwdNative";
    public static final String CLICK_LABEL_SHARE_GUEST_WIFI_QR = "ShareGuestWiFiPwdQr";
    /**
     * Despite the GUESS and DISABLED/ENABLED names, the values are the Spanish
     * "DesactivaWifiInvitados" and "ActivaWifiInvitados". These differ from
     * CLICK_LABEL_DEACTIVATE_GUEST above.
     */
    public static final String CLICK_LABEL_WIFI_GUESS_DISABLED = "DesactivaWifiInvitados";
    public static final String CLICK_LABEL_WIFI_GUESS_ENABLED = "ActivaWifiInvitados";
    /**
     * "AperturaMenu" is also the value of CLICK_LABEL_FAV_MENU_OPENED, so the two labels cannot be
     * told apart by value.
     */
    public static final String CLICK_LABEL_MENU_OPEN = "AperturaMenu";
    public static final String CLICK_LABEL_MENU_CLOSE = "CierreMenu";
    public static final String CLICK_LABEL_MY_NETWORK = "MiRed";
    public static final String CLICK_LABEL_MY_NETWORK_OFFLINE = "MyNetworkOffline";
    public static final String CLICK_LABEL_MY_DEVICES = "MisDispositivos";
    /**
     * CLICK_LABEL_MY_TOOLS and CLICK_LABEL_MY_SECURITY hold the same text as SCREEN_MY_TOOLS and
     * SCREEN_MY_SECURITY.
     */
    public static final String CLICK_LABEL_MY_TOOLS = "MisHerramientas";
    public static final String CLICK_LABEL_MY_SECURITY = "MiSeguridad";
    public static final String CLICK_LABEL_ENTER_AMPLI_PASSWORD = "EnterAmpliPassword";
    public static final String CLICK_LABEL_ENTER_AMPLI_PASSWORD_OK = "EnterAmpliPasswordOk";
    public static final String CLICK_LABEL_ENTER_ROUTER_PASSWORD = "EnterRouterPassword";
    public static final String CLICK_LABEL_ENTER_WIFI_PASSWORD = "EnterWifiPassword";
    /**
     * "Ok" differs in case from CLICK_LABEL_OK ("OK"), so under equals these are two distinct
     * labels.
     */
    public static final String CLICK_LABEL_SECURITY_OK = "Ok";
    public static final String CLICK_LABEL_SECURITY_LEAD = "SecurityLead";
    public static final String CLICK_LABEL_SECURITY_TELL_ME_MORE = "SecurityTellMeMore";
    public static final String CLICK_LABEL_REFRESH_DEVICES = "RefreshPull";
    /**
     * Several of these values contain the non-ASCII character ñ. The source must be compiled with
     * the encoding it is saved in, or the compiled strings will not match. Each finish label is
     * "Fin" plus the matching start label, as "Fin" + "ModificarNombreWifi" =
     * "FinModificarNombreWifi".
     */
    public static final String CLICK_LABEL_FINISH_MODIFYING_NAME_WIFI = "FinModificarNombreWifi";
    public static final String CLICK_LABEL_FINISH_MODIFYING_PASSWORD_WIFI = "FinModificarContraseñaWifi";
    public static final String CLICK_LABEL_FINISH_MODIFYING_NAME_WIFI_PLUS = "FinModificarNombreWifiPlus";
    public static final String CLICK_LABEL_FINISH_MODIFYING_PASSWORD_WIFI_PLUS = "FinModificarContraseñaWifiPlus";
    public static final String CLICK_LABEL_FINISH_MODIFYING_NAME_WIFI_GUESS = "FinModificarNombreWifiInvitados";
    public static final String CLICK_LABEL_FINISH_MODIFYING_PASSWORD_WIFI_GUESS = "FinModificarContraseñaWifiInvitados";
    public static final String CLICK_LABEL_START_MODIFYING_NAME_WIFI = "ModificarNombreWifi";
    public static final String CLICK_LABEL_START_MODIFYING_PASSWORD_WIFI = "ModificarContraseñaWifi";
    public static final String CLICK_LABEL_START_MODIFYING_NAME_WIFI_PLUS = "ModificarNombreWifiPlus";
    public static final String CLICK_LABEL_START_MODIFYING_PASSWORD_WIFI_PLUS = "ModificarContraseñaWifiPlus";
    public static final String CLICK_LABEL_START_MODIFYING_NAME_WIFI_GUESS = "ModificarNombreWifiInvitados";
    public static final String CLICK_LABEL_START_MODIFYING_PASSWORD_WIFI_GUESS = "ModificarContraseñaWifiInvitados";
    public static final String CLICK_LABEL_SHARE_PASSWORD_WIFI = "ShareContraseñaWifi";
    public static final String CLICK_LABEL_SHARE_PASSWORD_WIFI_PLUS = "ShareContraseñaWifiPlus";
    public static final String CLICK_LABEL_SHARE_WIFI_GUESS = "ShareWifiInvitados";
    /**
     * These four labels are the PORT popup share values plus "Native" or "Qr". For example,
     * "ShareAmpliWiFiPwd" + "Qr" = "ShareAmpliWiFiPwdQr".
     */
    public static final String CLICK_LABEL_SHARE_PORT_WIFI = "ShareAmpliWiFiPwdNative";
    public static final String CLICK_LABEL_SHARE_PORT_WIFI_PLUS = "ShareAmpliWiFiPlusPwdNative";
    public static final String CLICK_LABEL_SHARE_PORT_WIFI_QR = "ShareAmpliWiFiPwdQr";
    public static final String CLICK_LABEL_SHARE_PORT_WIFI_PLUS_QR = "ShareAmpliWiFiPlusPwdQr";
    /**
     * Each list label, with "SW4U" in front, gives one of the SCREEN_SW4U_* values. For example,
     * "SW4U" + "TVList" = "SW4UTVList", which is SCREEN_SW4U_TV.
     */
    public static final String CLICK_LABEL_TV_LIST = "TVList";
    public static final String CLICK_LABEL_CONSOLE_LIST = "ConsoleList";
    public static final String CLICK_LABEL_PHONE_LIST = "SmartphoneList";
    public static final String CLICK_LABEL_COMPUTER_LIST = "ComputerList";
    public static final String CLICK_LABEL_OTHERS_LIST = "OthersList";
    public static final String CLICK_LABEL_START_SPEEDTEST = "StartSpeedtest";
    public static final String CLICK_LABEL_RESTART = "Reiniciar";
    public static final String CLICK_LABEL_ROUTER_LIST = "CompatibleRouterList";
    /**
     * "SpeedtestWarning" equals SCREEN_SPEEDTEST_WARNING, and CLICK_LABEL_FING_SPEED_TEST_WARNING
     * equals SCREEN_SW4U_SPEEDTEST_WARNING.
     */
    public static final String CLICK_LABEL_SPEEDTEST_WARNING = "SpeedtestWarning";
    /**
     * "DeviceDetails" with "SW4U" in front gives CLICK_LABEL_SW4U_DEVICE_DETAILS. That value is
     * also SCREEN_VIEW_SW4U_DEVICE.
     */
    public static final String CLICK_LABEL_DEVICE_DETAILS = "DeviceDetails";
    public static final String CLICK_LABEL_CANCEL_DIAGNOSTIC_ROUTER = "CancelDiagnostic";
    public static final String CLICK_LABEL_CONFIRM_DIAGNOSTIC_ROUTER = "ConfirmDiagnostic";
    /**
     * CONFIRM and CONFIRMATION are two separate labels: "ConfirmDiagnostic" and "OkDiagnostico".
     */
    public static final String CLICK_LABEL_CONFIRMATION_DIAGNOSTIC_ROUTER = "OkDiagnostico";
    public static final String CLICK_LABEL_REPEAT_DIAGNOSTIC = "RepetirDiagnostico";
    public static final String CLICK_LABEL_RESULT_WIFI_DIAGNOSTIC = "ResultadoWifi";
    /**
     * The start labels begin with "Inicio". Only the name label has a finish counterpart,
     * "FinModificarNombre".
     */
    public static final String CLICK_LABEL_START_CHANGING_DEVICE_NAME = "InicioModificarNombre";
    public static final String CLICK_LABEL_FINISH_CHANGING_DEVICE_NAME = "FinModificarNombre";
    public static final String CLICK_LABEL_START_CHANGING_DEVICE_PICTURE = "InicioCambiarFoto";
    public static final String CLICK_LABEL_START_CHANGING_DEVICE_TYPE = "InicioCambiarTipo";
    /**
     * Each SW4U label is "SW4U" plus a base label. For example, "SW4U" + "InicioModificarNombre"
     * gives CLICK_LABEL_SW4U_CHANGE_DEVICE_NAME.
     */
    public static final String CLICK_LABEL_FING_REFRESH = "SW4URefresh";
    public static final String CLICK_LABEL_FING_SPEED_TEST_WARNING = "SW4USpeedtestWarning";
    public static final String CLICK_LABEL_FING_START_SPEEDTEST = "SW4UStartSpeedtest";
    public static final String CLICK_LABEL_REFRESH_FING_MAP = "SW4URefreshDeviceMap";
    public static final String CLICK_LABEL_SW4U_DEVICE_DETAILS = "SW4UDeviceDetails";
    public static final String CLICK_LABEL_SW4U_CHANGE_DEVICE_NAME = "SW4UInicioModificarNombre";
    public static final String CLICK_LABEL_SW4U_CHANGE_DEVICE_PICTURE = "SW4UInicioCambiarFoto";
    public static final String CLICK_LABEL_SW4U_CHANGE_DEVICE_TYPE = "SW4UInicioCambiarTipo";
    public static final String CLICK_LABEL_EXPLORE = "Investigar";
    public static final String CLICK_LABEL_OPTIMIZE = "Optimizar";
    public static final String CLICK_LABEL_DEVICE_SWIPE = "DeviceSwipe";
    /**
     * Each sort label is POPUP_DEVICE_SORT_BY plus a field word. For example, "DeviceSortBy" +
     * "MAC" = "DeviceSortByMAC".
     */
    public static final String CLICK_LABEL_DEVICE_SORT_BY_NAME = "DeviceSortByName";
    public static final String CLICK_LABEL_DEVICE_SORT_BY_TYPE = "DeviceSortByType";
    public static final String CLICK_LABEL_DEVICE_SORT_BY_MAC = "DeviceSortByMAC";
    public static final String CLICK_LABEL_DEVICE_SORT_BY_IP = "DeviceSortByIP";
    public static final String CLICK_LABEL_DEVICE_SORT_BY_NET = "DeviceSortByNet";
    public static final String CLICK_LABEL_DEVICE_SWIPE_NOT_AVAILABLE = "DeviceSwipeNotAvailable";
    /**
     * "BloqueoDevice" is held by this constant, by CLICK_LABEL_START_LOCKING_DEVICE and by
     * POPUP_BLOCK_DEVICE. "DesbloqueoDevice" is held both here and by POPUP_UNBLOCK_DEVICE.
     */
    public static final String CLICK_LABEL_SWYPE_BLOCK = "BloqueoDevice";
    public static final String CLICK_LABEL_SWYPE_UNBLOCK = "DesbloqueoDevice";
    public static final String CLICK_LABEL_START_UNLOCKING_DEVICE = "DesbloquearDevice";
    public static final String CLICK_LABEL_FINISH_LOCKING_DEVICE = "OkBloqueoDevice";
    public static final String CLICK_LABEL_FINISH_UNLOCKING_DEVICE = "OkDesbloqueoDevice";
    /**
     * Both the prefixed form and the whole constant give the same string. "Offline" +
     * "BloqueoDevice" = CLICK_LABEL_OFFLINE_LOCKING_DEVICE, and "Offline" +
     * "DesbloqueoDetalleDispositivo" = CLICK_LABEL_OFFLINE_UNBLOCK_DEVICE.
     */
    public static final String CLICK_LABEL_OFFLINE_PREFIX = "Offline";
    public static final String CLICK_LABEL_OFFLINE_LOCKING_DEVICE = "OfflineBloqueoDevice";
    public static final String CLICK_LABEL_OFFLINE_UNBLOCK_DEVICE = "OfflineDesbloqueoDetalleDispositivo";
    /**
     * This label's value, "OptimizeWiFiError", does not start with CLICK_LABEL_OFFLINE_PREFIX.
     */
    public static final String CLICK_LABEL_OFFLINE_MAP_WARNING = "OptimizeWiFiError";
    public static final String CLICK_LABEL_NEW_ROUTER_PAIRING = "NewRouterPairing";
    /**
     * These two values contain '&', the only non-alphanumeric character among the click labels.
     */
    public static final String CLICK_LABEL_T_C = "T&C";
    public static final String CLICK_LABEL_FAQS = "Q&A";
    public static final String CLICK_LABEL_ABOUT_APP = "AcercaDe";
    public static final String CLICK_LABEL_OK = "OK";
    public static final String CLICK_LABEL_GO_MOVISTAR_WEB = "DownloadMyMovistar";
    public static final String CLICK_LABEL_GO_ROUTER = "MiSmartWifiRouter";
    public static final String CLICK_LABEL_ROUTER = "Router";
    public static final String CLICK_LABEL_ACTIVE_WIFI_OFFLINE = "ActiveWiFiOffline";
    public static final String CLICK_LABEL_FAV_SPEED_TEST = "TestVelocidad";
    /**
     * This holds the same "AperturaMenu" as CLICK_LABEL_MENU_OPEN.
     */
    public static final String CLICK_LABEL_FAV_MENU_OPENED = "AperturaMenu";
    public static final String CLICK_LABEL_FAV_REPEATER_TUTORIAL = "MenuAmplificador";
    public static final String CLICK_LABEL_FAV_WIFI_GUESS = "MenuWifiInvitados";
    /**
     * "WiFiRSSIAnalyzer" is also SCREEN_WIFI_POWER.
     */
    public static final String CLICK_LABEL_FAV_WIFI_POWER = "WiFiRSSIAnalyzer";
    /**
     * Each step label is CLICK_LABEL_REPEATER_TUTORIAL_ROUTER plus the step number 1 to 9. For
     * example, "TutorialInstallAmplifierAP" + 3 = "TutorialInstallAmplifierAP3".
     */
    public static final String CLICK_LABEL_ROUTER_STEP_1 = "TutorialInstallAmplifierAP1";
    public static final String CLICK_LABEL_ROUTER_STEP_2 = "TutorialInstallAmplifierAP2";
    public static final String CLICK_LABEL_ROUTER_STEP_3 = "TutorialInstallAmplifierAP3";
    public static final String CLICK_LABEL_ROUTER_STEP_4 = "TutorialInstallAmplifierAP4";
    public static final String CLICK_LABEL_ROUTER_STEP_5 = "TutorialInstallAmplifierAP5";
    public static final String CLICK_LABEL_ROUTER_STEP_6 = "TutorialInstallAmplifierAP6";
    public static final String CLICK_LABEL_ROUTER_STEP_7 = "TutorialInstallAmplifierAP7";
    public static final String CLICK_LABEL_ROUTER_STEP_8 = "TutorialInstallAmplifierAP8";
    public static final String CLICK_LABEL_ROUTER_STEP_9 = "TutorialInstallAmplifierAP9";
    /**
     * This series runs from 1 to 8, one step shorter than the AP series. Each label is
     * "TutorialInstallAmplifierRep" plus the number.
     */
    public static final String CLICK_LABEL_REPEATER_STEP_1 = "TutorialInstallAmplifierRep1";
    public static final String CLICK_LABEL_REPEATER_STEP_2 = "TutorialInstallAmplifierRep2";
    public static final String CLICK_LABEL_REPEATER_STEP_3 = "TutorialInstallAmplifierRep3";
    public static final String CLICK_LABEL_REPEATER_STEP_4 = "TutorialInstallAmplifierRep4";
    public static final String CLICK_LABEL_REPEATER_STEP_5 = "TutorialInstallAmplifierRep5";
    public static final String CLICK_LABEL_REPEATER_STEP_6 = "TutorialInstallAmplifierRep6";
    public static final String CLICK_LABEL_REPEATER_STEP_7 = "TutorialInstallAmplifierRep7";
    public static final String CLICK_LABEL_REPEATER_STEP_8 = "TutorialInstallAmplifierRep8";
    public static final String CLICK_LABEL_START_REPEATER_TUTORIAL = "InicioAmplificador";
    /**
     * Both tutorial values begin with SCREEN_REPEATER_TUTORIAL, "TutorialInstallAmplifier",
     * followed by "AP" or "Rep". They are the prefixes of the numbered steps above.
     */
    public static final String CLICK_LABEL_REPEATER_TUTORIAL_ROUTER = "TutorialInstallAmplifierAP";
    public static final String CLICK_LABEL_REPEATER_TUTORIAL_WIFI = "TutorialInstallAmplifierRep";
    public static final String CLICK_LABEL_RETRY_LOGIN = "OkTryLoginAgain";
    public static final String CLICK_LABEL_GO_BACK_ARROW = "Back";
    /**
     * The four carousel labels are English words that are not shared with any screen constant.
     * SCREEN_CAROUSEL holds "Onboarding" instead.
     */
    public static final String CLICK_LABEL_CAROUSEL_SWIPE_FWD = "SwipeForward";
    public static final String CLICK_LABEL_CAROUSEL_SWIPE_BACK = "SwipeBack";
    public static final String CLICK_LABEL_CAROUSEL_NEXT = "Next";
    public static final String CLICK_LABEL_CAROUSEL_SKIP = "Skip";
    /**
     * "ConnectedDeviceList" differs by one letter from SCREEN_MY_DEVICES, "ConnectedDevicesList",
     * so the two are unequal strings.
     */
    public static final String CLICK_LABEL_CONNECTED_DEVICES_LIST = "ConnectedDeviceList";
    public static final String CLICK_LABEL_BLOCKED_DEVICE_LIST = "BloquedDeviceList";

    public static final String CLICK_LABEL_PASSWORD_WARNING = "RouterPasswordWarningOK";
    public static final String CLICK_LABEL_CONFIRMATION_BIND_REPEATER = "ConfirmacionAmplificador";
    public static final String CLICK_LABEL_CONFIG_DEVICE = "ConfigDevice";

    /**
     * Four of these are "Ok" plus an ERROR_* value. For example, "Ok" + "ErrorRouterTooFar" =
     * "OkErrorRouterTooFar". OK_UNLOCK_DEVICE equals SCREEN_OK_UNLOCK_DEVICE.
     */
    public static final String CLICK_LABEL_OK_ERROR_ROUTER_TOO_FAR = "OkErrorRouterTooFar";
    public static final String CLICK_LABEL_OK_ERROR_ROUTER_NOT_AVAILABLE = "OkErrorRouterNotAvailable";
    public static final String CLICK_LABEL_OK_ERROR_LOGIN_PWD = "OkErrorLoginPwd";
    public static final String CLICK_LABEL_OK_ERROR_AMPLIFIER_PASSWORD = "OkErrorAmplifierPassword";
    public static final String CLICK_LABEL_OK_ERROR_OPTIMIZE_ROUTER = "OkErrorOptimizeRouter";
    public static final String CLICK_LABEL_OK_ERROR_NO_LOCATION_PERMISSION = "OkErrorNoLocationPermission";
    public static final String CLICK_LABEL_OK_UNLOCK_DEVICE = "OkUnlockDevice";

    /**
     * Same "BloqueoDevice" text as CLICK_LABEL_SWYPE_BLOCK and POPUP_BLOCK_DEVICE.
     */
    public static final String CLICK_LABEL_START_LOCKING_DEVICE = "BloqueoDevice";

    /**
     * This equals CLICK_LABEL_OFFLINE_PREFIX + POPUP_OFFLINE_BLOCK_DEVICE, "Offline" +
     * "BloqueoDetalleDispositivo".
     */
    public static final String CLICK_LABEL_OFFLINE_BLOCK_DEVICE = "OfflineBloqueoDetalleDispositivo";


    /* ***** SCREENVIEWS ***** */

    public static final String SCREEN_SW4U = "SW4UConnectedDeviceList";
    /**
     * Each SW4U screen name is "SW4U" followed by the matching list click label.
     */
    public static final String SCREEN_SW4U_COMPUTER = "SW4UComputerList";
    public static final String SCREEN_SW4U_CONSOLE = "SW4UConsoleList";
    public static final String SCREEN_SW4U_SMARTPHONE = "SW4USmartphoneList";
    public static final String SCREEN_SW4U_TV = "SW4UTVList";
    public static final String SCREEN_SW4U_OTHER = "SW4UOthersList";
    public static final String SCREEN_SW4U_SPEEDTEST_WARNING = "SW4USpeedtestWarning";
    public static final String SCREEN_SW4U_ACERCA_DE = "SW4UAcercaDe";
    public static final String SCREEN_VIEW_SW4U_DEVICE = "SW4UDeviceDetails";


    public static final String SCREEN_BEGIN = "Start";
    public static final String SCREEN_REPEATER_TUTORIAL = "TutorialInstallAmplifier";
    public static final String SCREEN_LOGIN = "Login";
    public static final String SCREEN_LOGIN_ROUTER = "LoginRouter";
    public static final String SCREEN_DIAGNOSTIC_WIFI = "Diagnostico";
    public static final String SCREEN_COMPLETE_DIAGNOSTIC = "DiagnosticoRouter";
    /**
     * "ErrorDiagnosticoKO" is used only by this constant.
     */
    public static final String SCREEN_KO_DIAGNOSTIC = "ErrorDiagnosticoKO";
    public static final String SCREEN_MENU = "Menu";
    /**
     * "Menu2" is a separate screen name from "Menu", not a suffix rule shared with other
     * constants.
     */
    public static final String SCREEN_MENU_2 = "Menu2";
    public static final String SCREEN_NETWORK = "MyNetwork";
    public static final String SCREEN_LOGIN_REPEATER = "LoginAmpli";
    public static final String SCREEN_REPEATER = "MiAmplificador";
    public static final String SCREEN_DEVICE_LIST = "ListaDispositivos";
    public static final String SCREEN_DEVICE_LIST_BOTTOM_SHEET = "ListaDispositivosDeslizada";
    public static final String SCREEN_DEVICE_LOCKED = "OkDeviceLocked";
    public static final String SCREEN_DEVICE_DETAILS = "DetalleDispositivo";
    public static final String SCREEN_MY_DEVICES = "ConnectedDevicesList";
    public static final String SCREEN_MY_ACCOUNT = "MiCuenta";
    public static final String SCREEN_MY_TOOLS = "MisHerramientas";
    public static final String SCREEN_MY_SECURITY = "MiSeguridad";
    /**
     * The router screen has a plain form, "MiSmartWiFiRouter", and a SW4U form, "SW4URouterInfo".
     * These do not share a suffix. CLICK_LABEL_GO_ROUTER uses "MiSmartWifiRouter", with a
     * lower-case f.
     */
    public static final String SCREEN_MY_NEW_ROUTER = "MiSmartWiFiRouter";
    public static final String SCREEN_MY_NEW_ROUTER_SW4U = "SW4URouterInfo";
    public static final String SCREEN_ACERCA_DE = "AcercaDe";
    public static final String SCREEN_WIFI = "Wifi";
    public static final String SCREEN_WIFI_PLUS = "WifiPlus";
    public static final String SCREEN_WIFI_GUESS = "WifiInvitados";
    public static final String SCREEN_ROUTER = "Router";
    public static final String SCREEN_ROUTER_NOT_COMPATIBLE = "ErrorRouterNotCompatible";
    public static final String SCREEN_TOO_MANY_PWD_FAILS = "ErrorRouterManyPwd";
    public static final String SCREEN_SPEEDTEST_WARNING = "SpeedtestWarning";
    public static final String SCREEN_OK_UNLOCK_DEVICE = "OkUnlockDevice";
    public static final String SCREEN_OPTIMIZE = "Optimizar";
    public static final String SCREEN_NO_INTERNET_MAIN_LANDING = "MapaNoInternet";
    /**
     * The two map screens are "SW4UDeviceMap" and "DeviceMap", so the SW4U one is the plain name
     * with "SW4U" in front.
     */
    public static final String SCREEN_DEVIDE_MAIN_MAP_NO_HGU = "SW4UDeviceMap";
    public static final String SCREEN_DEVICE_MAIN_MAP_HGU = "DeviceMap";
    public static final String SCREEN_WIFI_POWER = "WiFiRSSIAnalyzer";
    public static final String SCREEN_COPY_AMPLI_CONFIG = "CopyRouterConfigAmpli";
    /**
     * This screen value equals ERROR_ROUTER_NOT_AVAILABLE, "ErrorRouterNotAvailable", not any text
     * containing "LoginPwd".
     */
    public static final String SCREEN_ERROR_LOGIN_PWD = "ErrorRouterNotAvailable";
    public static final String SCREEN_OFFLINE_NO_WIFI = "OfflineNoWiFi";
    public static final String SCREEN_OFFLINE_WIFI_OFF = "OfflineWiFiNotActive";
    public static final String SCREEN_WIFI_SELECTION = "SeleccionWifi";
    public static final String SCREEN_OFFLINE_NEW_ROUTER = "OfflineNewRouter";
    public static final String SCREEN_SPLASH = "Splash";
    public static final String SCREEN_OFFLINE_MY_NETWORK = "OfflineMyNetwork";
    /**
     * The finished screen is SCREEN_CAROUSEL plus "Finished", as "Onboarding" + "Finished" =
     * "OnboardingFinished".
     */
    public static final String SCREEN_CAROUSEL = "Onboarding";
    public static final String SCREEN_CAROUSEL_FINISHED = "OnboardingFinished";
    public static final String SCREEN_OFFLINE_NOT_COMPATIBLE = "OfflineNotCompatible";

    /**
     * The FAQ screen names use "WiFi" with a capital F, unlike SCREEN_WIFI_GUESS
     * ("WifiInvitados").
     */
    public static final String SCREEN_WIFI_GUEST_FAQ = "GuestWiFiFaq";
    public static final String SCREEN_WIFI_PLUS_FAQ = "WiFiPlusFaq";

    /* **** POPUPS ***** */
    public static final String POPUP_ID = "popupId";
    /**
     * POPUP_ID and POPUP_PAGE_NAME are keys rather than popup identifiers. They hold the same text
     * as EVENT_POPUPID and CLICK_PAGE_NAME.
     */
    public static final String POPUP_PAGE_NAME = "pageName";
    public static final String POPUP_UNBLOCK_DEVICE = "DesbloqueoDevice";
    public static final String POPUP_BLOCK_DEVICE = "BloqueoDevice";
    /**
     * The offline popup values equal the offline click labels without the "Offline" prefix.
     */
    public static final String POPUP_OFFLINE_BLOCK_DEVICE = "BloqueoDetalleDispositivo";
    public static final String POPUP_OFFLINE_UNBLOCK_DEVICE = "DesbloqueoDetalleDispositivo";
    /**
     * "BlockedNotAvailable" is used only by this popup constant.
     */
    public static final String POPUP_NOT_BLOCKABLE = "BlockedNotAvailable";
    public static final String POPUP_BIND_REPEATER = "AddAmpli";
    public static final String POPUP_EDIT_WIFI_NAME = "EditWiFiName";
    public static final String POPUP_EDIT_WIFI_PWD = "EditWiFiPwd";
    public static final String POPUP_EDIT_WIFI_GUEST_NAME = "EditGuestWiFiName";
    public static final String POPUP_EDIT_WIFI_GUEST_PWD = "EditGuestWiFiPwd";
    public static final String POPUP_SHARE_WIFI = "ShareWiFiPwd";
    public static final String POPUP_WIFI_NOT_ACTIVE = "WiFiNotActive";
    public static final String POPUP_EDIT_WIFI_PLUS_NAME = "EditWiFiPlusName";
    public static final String POPUP_EDIT_WIFI_PLUS_PWD = "EditWiFiPlusPwd";
    public static final String POPUP_SHARE_WIFI_PLUS = "ShareWiFiPlusPwd";
    public static final String POPUP_DEVICE_SORT_BY = "DeviceSortBy";
    public static final String POPUP_EDIT_WIFI_PORT_NAME = "EditAmpliWiFiName";
    public static final String POPUP_SHARE_WIFI_PORT = "ShareAmpliWiFiPwd";
    public static final String POPUP_EDIT_WIFI_PORT_PWD = "EditAmpliWiFiPwd";
    public static final String POPUP_EDIT_WIFI_PORT_PLUS_NAME = "EditAmpliWiFiPlusName";
    public static final String POPUP_EDIT_WIFI_PORT_PLUS_PWD = "EditAmpliWiFiPlusPwd";
    public static final String POPUP_SHARE_WIFI_PORT_PLUS = "ShareAmpliWiFiPlusPwd";
    public static final String POPUP_SHARE_GUEST_WIFI = "ShareGuestWiFiPwd";
    public static final String POPUP_PASSWORD_WARNING = "RouterPasswordWarning";
    /**
     * "permiso" identifies the permission popup, and the type and result constants are keys. The
     * four constants after them are Spanish permission-type values.
     */
    public static final String POPUP_PERMISSION = "permiso";
    public static final String POPUP_PERMISSION_TYPE = "permissionType";
    public static final String POPUP_PERMISSION_RESULT = "permissionResult";
    public static final String LOCATION_PERMISSION = "Localizacion";
    public static final String CAMERA_PERMISSION = "Camara";
    public static final String SMS_PERMISSION = "Sms";
    public static final String MEMORY_PERMISSION = "Memoria";

    /* **** ERRORES ***** */
    public static final String ERROR_PAGE_NAME = "pageName";
    public static final String ERROR_ERROR_ID ="errorId";
    public static final String ERROR_ROUTER_TOO_FAR = "ErrorRouterTooFar";
    public static final String ERROR_NOT_CONNECTED_TO_WIFI = "ErrorNotConnectedToWiFi";
    public static final String ERROR_ROUTER_NOT_AVAILABLE = "ErrorRouterNotAvailable";
    public static final String ERROR_OPTIMIZE_ROUTER = "ErrorOptimizeRouter";
    public static final String ERROR_NO_LOCATION_PERMISSION = "ErrorNoLocationPermission";
    /**
     * These two SSID error identifiers appear nowhere else in the class.
     */
    public static final String ERROR_EMPTY_SSID = "ErrorEmptySsid";
    public static final String ERROR_NULL_BASE_SSID = "ErrorNullBaseSsid";


    /* **** BANDAS ***** */
    public static final String NETWORK_24_GHZ = "24Ghz";
    /**
     * The band values begin with a digit and have no decimal point: "24Ghz" and "5Ghz".
     */
    public static final String NETWORK_5_GHZ = "5Ghz";

    /**
     * These are key names only. Nothing in this class says how the date or time values are
     * formatted or computed.
     */
    public static final String SCREEN_VIEW_MONTH_NUM = "monthNum";
    public static final String SCREEN_VIEW_MONTH_NAME = "monthName";
    public static final String SCREEN_VIEW_MONTH_DAY = "monthDay";
    public static final String SCREEN_VIEW_YEAR = "year";
    public static final String SCREEN_VIEW_COMPLETE_DATE = "completeDate";
    public static final String SCREEN_VIEW_HOUR = "hour";
    public static final String SCREEN_VIEW_HOUR_AND_MINUTE = "hourAndMinutes";
    public static final String SCREEN_VIEW_COMPLETE_HOUR = "completeHour";
    public static final String SCREEN_VIEW_WEEK_DAY_NAME = "weekDayName";
    public static final String SCREEN_VIEW_NUM_DAY_NAME = "numDayName";
    public static final String SCREEN_VIEW_DAY_TYPE = "dayType";
    /**
     * pageName is shared with the click, popup and error keys. "SW" and "ProductId" are used only
     * here.
     */
    public static final String SCREEN_VIEW_NETWORK_TYPE = "networkType";
    public static final String SCREEN_VIEW_SW = "SW";
    public static final String SCREEN_VIEW_PAGE_NAME = "pageName";
    public static final String SCREEN_VIEW_PAGE_TYPE = "pageType";
    public static final String SCREEN_VIEW_PRODUCT_ID = "ProductId";

    /**
     * "contentID" ends in upper-case "ID", unlike "popupId" and "errorId".
     */
    public static final String EVENT_WEBVIEW_CONTAINER_ID = "contentID";

    /**
     * Each change label swaps the verb of the matching edit label, as "EditWiFiPlusName" becomes
     * "ChangeWifiPlusName". The non-Ampli ones use "Wifi" with a lower-case f, while the Ampli
     * ones keep "WiFi".
     */
    public static final String CLICK_LABEL_CONV_WIFI_NAME = "ChangeWifiName";
    public static final String CLICK_LABEL_CONV_WIFI_PWD = "ChangeWifiPwd";
    public static final String CLICK_LABEL_CONV_WIFI_PLUS_NAME = "ChangeWifiPlusName";
    public static final String CLICK_LABEL_CONV_WIFI_PLUS_PWD = "ChangeWifiPlusPwd";
    public static final String CLICK_LABEL_CONV_WIFI_GUEST_NAME = "ChangeGuestWifiName";
    public static final String CLICK_LABEL_CONV_WIFI_GUEST_PWD = "ChangeGuestWifiPwd";
    public static final String CLICK_LABEL_CONV_WIFI_PORT_NAME = "ChangeAmpliWiFiName";
    public static final String CLICK_LABEL_CONV_WIFI_PLUS_PORT_NAME = "ChangeAmpliWiFiPlusName";
    public static final String CLICK_LABEL_CONV_WIFI_PORT_PWD = "ChangeAmpliWiFiPwd";
    public static final String CLICK_LABEL_CONV_WIFI_PLUS_PORT_PWD = "ChangeAmpliWiFiPlusPwd";

    /**
     * The five constants have ordinals 0 to 4 in the order written, so reordering them changes
     * ordinal() and any stored ordinals. name() returns the identifier text, as
     * WifiType.WiFiPlus.name() returns "WiFiPlus".
     */
    public enum WifiType {
        /**
         * Wifi is written with a lower-case f, while the other four constants use "WiFi".
         * valueOf("WiFi") throws IllegalArgumentException because it matches names exactly.
         */
        Wifi,
        WiFiPlus,
        GuestWiFi,
        AmpliWiFi,
        AmpliWiFiPlus
    }

}
