/*
 * Resolves resource ids by name in the host app's package at runtime, with one helper per resource
 * type: "id", "string", "layout", "anim" and "drawable". This lets the code find views and layouts
 * without compiled R constants. Resources.getIdentifier returns 0 when no resource of that name
 * and type exists, and callers receive that 0 unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceIdLookup {
   public static int getIdResource(String name, Context context) {
      Resources resources = context.getResources();
      String packageName = context.getPackageName();
      // Example: "gdk_loading_view" resolves to the id declared in the host app's layouts, or to 0
      // if none is declared.
      return resources.getIdentifier(name, "id", packageName);
   }

   public static int getStringResource(String name, Context context) {
      Resources resources = context.getResources();
      String packageName = context.getPackageName();
      return resources.getIdentifier(name, "string", packageName);
   }

   public static int getLayoutResource(String name, Context context) {
      Resources resources = context.getResources();
      String packageName = context.getPackageName();
      return resources.getIdentifier(name, "layout", packageName);
   }

   public static int getAnimResource(String name, Context context) {
      Resources resources = context.getResources();
      String packageName = context.getPackageName();
      return resources.getIdentifier(name, "anim", packageName);
   }

   public static int getDrawableResource(String name, Context context) {
      Resources resources = context.getResources();
      String packageName = context.getPackageName();
      return resources.getIdentifier(name, "drawable", packageName);
   }
}
