/*
 * Checked exception that carries only a message and adds no fields.
 */
package unnamed;

public final class ServerErrorException extends Exception {
   public ServerErrorException(String message) {
      super(message);
   }
}
