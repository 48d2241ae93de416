/*
 * Singleton context key created once at class load; HandlerElement is keyed by it.
 */
package dispatch;

public final class RootKey implements context.CoroutineContextKey {

   public static final RootKey INSTANCE;

   static {
      RootKey key = new RootKey();
      INSTANCE = key;
   }
}
