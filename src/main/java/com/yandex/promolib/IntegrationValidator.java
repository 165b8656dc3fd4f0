/*
 * Checks that the host app's manifest declares the promolib components the way the library needs
 * them, throwing a runtime exception that describes the first mismatch found. checkValidity runs a
 * fixed sequence of checks: class presence, main service permission and metadata, absence of the
 * old receiver, the content provider, the sync services, then defined and requested permissions.
 * Component lookups are PackageManager queries limited to the app's own package. Each match goes
 * to a checker that throws unless the component runs in the ":yandexplib" process and has no
 * permission set. No instance state is kept; three static collections hold the expected actions,
 * retired class names and legacy permission names.
 */
package com.yandex.promolib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.util.SdkUtils;
import com.yandex.promolib.service.YPLCommandsService;
import com.yandex.promolib.service.YPLService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class IntegrationValidator {

    /**
     * Each action must resolve to a service inside this app; a missing one is reported under
     * YPLCommandsService's simple name.
     */
    private static final HashSet<String> SYNC_SERVICES_ACTIONS = new HashSet<String>() {{
        add("com.yandex.promolib.intent.action.YPLBackupDataService");
        add("com.yandex.promolib.intent.action.YPLCleanupAdsService");
        add("com.yandex.promolib.intent.action.YPLSynchronizingAdsService");
        add("com.yandex.promolib.intent.action.YPLSynchronizingReportsService");
    }};
    /**
     * Fully qualified class names of retired services; declaring any of them in the manifest is an
     * error.
     */
    private static final HashSet<String> DEPRECATED_SYNC_SERVICES = new HashSet<String>() {{
        add("com.yandex.promolib.sync.YPLSynchronizingAdsService");
        add("com.yandex.promolib.sync.YPLSynchronizingReportsService");
        add("com.yandex.promolib.sync.YPLBackupDataService");
        add("com.yandex.promolib.sync.YPLCleanupAdsService");
    }};
    /**
     * Used in both directions: the app must request all three with uses-permission, yet must not
     * define any of them itself.
     */
    private static final List<String> LEGACY_PERMISSIONS = new ArrayList<String>() {{
        add("com.yandex.promolib.permission.READ_DATA");
        add("com.yandex.promolib.permission.WRITE_DATA");
        add("com.yandex.promolib.permission.SYNC_DATA");
    }};

    /**
     * Only ClassNotFoundException maps to false; other loading or static-initializer errors
     * propagate, since forName also initializes the class.
     */
    public static boolean isClassExisting(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Finds the provider by the authority derived from this app's package name, so a provider
     * registered under any other authority counts as absent.
     */
    private void checkContentProvider(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final ProviderInfo providerInfo = packageManager.resolveContentProvider(
                YPLContentProvider.buildContentUri(context.getPackageName()).getAuthority(), 0);
        // A provider that is found must have no read or write permission and must run in the
        // promolib process.
        if (providerInfo != null) {
            if (providerInfo.readPermission != null) {
                throw new IntegrationException("Remove readPermissions from content provider description.");
            }
            if (providerInfo.writePermission != null) {
                throw new IntegrationException("Remove writePermissions from content provider description.");
            }
            checkProcessName(providerInfo.processName, providerInfo.name);
        } else {
            // A null lookup is treated as a wrong authority, hence the hint about the application
            // id placeholder.
            throw new IntegrationException("Set $applicationId to manifest placeholder promolibClientApplicationId ");
        }
    }

    /**
     * hasService also runs the process and permission checkers on any match, so a retired service
     * outside ":yandexplib" fails with WrongHostProcessException before this message is reached.
     */
    private void checkDeprecatedSynchronizationService(Context context, Intent intent, String service) {
        if (hasService(context, intent)) {
            throw new IntegrationException(service, "Remove " + service + " from your manifest!");
        }
    }

    private void checkHaveUsesPermissions(Context context) {
        // If the own package cannot be found, the whole check is skipped silently; a manifest with
        // no uses-permission entries at all also passes.
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                final ArrayList<String> permissions = new ArrayList<>(IntegrationValidator.LEGACY_PERMISSIONS);
                final List<String> provided = Arrays.asList(packageInfo.requestedPermissions);
                // removeAll leaves only the legacy permissions that are not requested; e.g.
                // requesting READ_DATA and WRITE_DATA leaves
                // [com.yandex.promolib.permission.SYNC_DATA] as the exception message.
                permissions.removeAll(provided);
                if (permissions.size() > 0) {
                    throw new NotUsesNecessaryPermissions(permissions.toString());
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * In some cases, after obfuscation, important promolib-objects may be  broken.
     * And YPL will be crashed. We need check these objects and throw an error before crash
     */
    public static void checkImportantPromolibClasses() {
        // The class is looked up by its string name, so its absence at runtime is detected even if
        // it was removed or renamed at build time; this is the only class checked.
        final boolean yplConfigurationExist = isClassExisting("com.yandex.promolib.YPLConfiguration");
        if (!yplConfigurationExist) {
            throw new IllegalStateException(
                    "\nClass com.yandex.promolib.YPLConfiguration isn't found.\n"
                            + "Perhaps this is due to obfuscation.\n"
                            + "If you build your application with ProGuard,\n"
                            + "you need to keep the YPLConfiguration class.\n"
                            + "Please try to use the following lines of code:\n"
                            + "##########################################\n"
                            + "-keep public class com.yandex.promolib.YPLConfiguration {\n"
                            + "   public <methods>;\n"
                            + "}\n##########################################");
        }
    }

    private void checkMainService(Context context) {
        try {

            // Names YPLService inside the calling app's package, so the service must be declared
            // by this app.
            final ComponentName serviceName = new ComponentName(context, YPLService.class);
            // GET_DISABLED_COMPONENTS still finds a disabled declaration; GET_META_DATA is
            // required, otherwise metaData comes back null.
            final ServiceInfo serviceInfo = context.getPackageManager()
                    .getServiceInfo(serviceName, PackageManager.GET_DISABLED_COMPONENTS
                            | PackageManager.GET_META_DATA);

            checkPermission(serviceInfo.permission, serviceInfo.name);

            final Bundle data = serviceInfo.metaData;
            if (data == null) {
                throw new IntegrationException(YPLService.class.getName(),
                        "You should set promolib:API:LEVEL and promolib:BUILD_TYPE in service metadata");
            }
            // containsKey is tested first because getInt returns 0 for a missing key, which would
            // be indistinguishable from an explicit 0.
            if (!data.containsKey("promolib:API:LEVEL")) {
                throw new IntegrationException(serviceName.toString(),
                        "You should set promolib:API:LEVEL");
            }
            final int apiLevel = data.getInt("promolib:API:LEVEL");
            // Both values in the manifest metadata must exactly equal what YPLGlobalConfiguration
            // reports for this build of the library.
            if (apiLevel != YPLGlobalConfiguration.getLibraryApiLevel()) {
                throw new WrongApiLevelException(String.valueOf(apiLevel));
            }
            if (!data.containsKey("promolib:BUILD_TYPE")) {
                throw new IntegrationException(serviceName.toString(),
                        "You should set promolib:BUILD_TYPE");
            }
            final int buildType = data.getInt("promolib:BUILD_TYPE");
            if (buildType != YPLGlobalConfiguration.getBuildType()) {
                throw new WrongBuildTypeException(String.valueOf(buildType));
            }
        }
        catch (Exception e) {
            // This catches everything, including NameNotFoundException for an undeclared service
            // and the more specific IntegrationException subclasses thrown above. All of them
            // leave as a plain IntegrationException whose message nests the inner one, and the
            // inner message may already carry its own "Please check" prefix.
            throw new IntegrationException(YPLService.class.getName(), e.getMessage());
        }
    }

    /**
     * The permissions field lists permissions this app defines with permission elements; defining
     * any legacy name fails, and an unknown package skips the check.
     */
    private void checkNoDeclaredPermissions(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo.permissions != null) {
                for (PermissionInfo permissionInfo : packageInfo.permissions) {
                    if (IntegrationValidator.LEGACY_PERMISSIONS.contains(permissionInfo.name)) {
                        throw new RedundantPermissionException(permissionInfo.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Returns true only so it can be chained with && inside the checkers; a non-null permission
     * throws instead of returning false.
     */
    final boolean checkPermission(String permission, String componentName) {
        if (permission != null) {
            throw new IntegrationException("Remove permissions from " + componentName + " description.");
        }
        return true;
    }

    final boolean checkProcessName(String name, String componentName) {
        // For example, "com.example.app:yandexplib" passes, while the default process
        // "com.example.app" throws.
        if (!name.endsWith(":yandexplib")) {
            throw new WrongHostProcessException(componentName);
        }
        return true;
    }

    private void checkSynchronizationService(Context context, Intent service, String serviceName) {
        if (!hasService(context, service)) {
            throw new IntegrationException(serviceName, "Add action " + service.getAction() + " to "
                    + serviceName + " in your manifest!");
        }
    }

    private void checkSynchronizationServices(Context context) {
        // HashSet iteration order is unspecified, so when several actions are missing, which one
        // is reported first is not fixed.
        for (String action : SYNC_SERVICES_ACTIONS) {
            checkSynchronizationService(context, new Intent(action), YPLCommandsService.class.getSimpleName());
        }
        for (String service : DEPRECATED_SYNC_SERVICES) {
            final Intent intent = new Intent();
            // Builds an explicit intent for the retired class inside this app's package, so it
            // resolves only if the manifest still declares that class.
            intent.setClassName(context, service);
            checkDeprecatedSynchronizationService(context, intent, service);
        }
    }

    @SuppressWarnings("deprecation")
    private void checkYPLReceiver(Context context) {
        // The retired receiver class name must not resolve inside this app.
        final Intent intent = new Intent();
        intent.setClassName(context, "com.yandex.promolib.sync.YPLSyncReceiver");
        if (hasReceiver(context, intent)) {
            throw new IntegrationException("com.yandex.promolib.sync.YPLSyncReceiver", "Remove this component from your manifest!");
        }
    }

    /**
     * With an empty list the checker is never called and the result is false; otherwise every
     * match is checked and any failure throws, so true means all matches passed.
     */
    private boolean hasComponent(Context context, List<ResolveInfo> components, ComponentChecker checker) {
        final boolean result;
        if (components.size() > 0) {
            for (ResolveInfo componentInfo : components) {
                checker.checkComponent(context, componentInfo);
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private boolean hasReceiver(Context context, Intent component) {
        final PackageManager packageManager = context.getPackageManager();
        // setPackage changes the caller's intent in place and limits the query to this app's own
        // receivers.
        final List<ResolveInfo> components = packageManager.queryBroadcastReceivers(component.setPackage(context.getPackageName()), 0);
        return hasComponent(context, components, new ComponentChecker() {
            @Override
            public boolean checkComponent(Context context, ResolveInfo componentInfo) {
                final String name = componentInfo.activityInfo.name;
                // The process check runs first, so a component that is wrong in both respects
                // reports the process problem.
                return checkProcessName(componentInfo.activityInfo.processName, name)
                        && checkPermission(componentInfo.activityInfo.permission, name);
            }
        });
    }

    private boolean hasService(Context context, Intent service) {
        final PackageManager packageManager = context.getPackageManager();
        // The query is limited to this app's services in the same way, and service matches carry
        // serviceInfo rather than activityInfo.
        final List<ResolveInfo> components = packageManager.queryIntentServices(service.setPackage(context.getPackageName()), 0);
        return hasComponent(context, components, new ComponentChecker() {
            @Override
            public boolean checkComponent(Context context, ResolveInfo componentInfo) {
                final String name = componentInfo.serviceInfo.name;
                return checkProcessName(componentInfo.serviceInfo.processName, name)
                        && checkPermission(componentInfo.serviceInfo.permission, name);
            }
        });
    }

    /**
     * Checks existence and general correctness of promo-lib related components and permissions.
     * If any fatal inconsistency is found raises runtime exception.
     *
     * @param applicationContext context
     */
    public void checkValidity(Context applicationContext) {
        // Nothing is checked in non-debuggable builds; otherwise the checks run in this order and
        // stop at the first exception.
        if (SdkUtils.isDebuggable(applicationContext)) {
            checkImportantPromolibClasses();
            checkMainService(applicationContext);
            checkYPLReceiver(applicationContext);
            checkContentProvider(applicationContext);
            checkSynchronizationServices(applicationContext);
            checkNoDeclaredPermissions(applicationContext);
            checkHaveUsesPermissions(applicationContext);
        }
    }

    /**
     * The two-argument form prefixes the message with the manifest component to inspect.
     */
    static class IntegrationException extends RuntimeException {

        public IntegrationException(String message) {
            super(message);
        }

        public IntegrationException(String exportedComponent, String message) {
            super("\nPlease check " + exportedComponent + " in AndroidManifest file.\n" + message);
        }

    }

    /**
     * Extends RuntimeException directly, so it is not caught by handlers for IntegrationException.
     */
    static class NotUsesNecessaryPermissions extends RuntimeException {
        public NotUsesNecessaryPermissions(String permission) {
            super(permission);
        }
    }

    static class RedundantPermissionException extends IntegrationException {
        public RedundantPermissionException(String permission) {
            super(String.format("Redundant legacy permission %s in AndroidManifest file.",
                    permission));
        }
    }

    /**
     * The message shows the expected level next to the value read from the manifest.
     */
    static class WrongApiLevelException extends IntegrationException {

        public WrongApiLevelException(String passedApiLevel) {
            super(YPLService.class.getName(), "Attribute promolib:API:LEVEL"
                    + " should be equal to " + YPLGlobalConfiguration.getLibraryApiLevel()
                    + ".\nActual value is " + passedApiLevel);
        }

    }

    static class WrongBuildTypeException extends IntegrationException {

        public WrongBuildTypeException(String passedApiLevel) {
            super(YPLService.class.getName(), "Problems with promolib:BUILD_TYPE" + "\nPassed value " + passedApiLevel);
        }

    }

    /**
     * Thrown by checkProcessName with the component class name, or with the provider name for the
     * content provider.
     */
    static class WrongHostProcessException extends IntegrationException {

        public WrongHostProcessException(String componentName) {
            super(componentName, "Run this component in promolib process.\n"
                    + "Add android:process=\":yandexplib\" to component's description in manifest.");
        }

    }

    /**
     * Implementations throw on a bad component rather than returning false, which is what lets
     * hasComponent ignore the result.
     */
    interface ComponentChecker {
        boolean checkComponent(Context context, ResolveInfo componentInfo);
    }

}
