/**
 * Extends MemoryBus and overrides initBuffer with an empty body.
 */
public final class IdleDevice
    extends MemoryBus {

  public final void initBuffer() {
    // ignored
  }

}
