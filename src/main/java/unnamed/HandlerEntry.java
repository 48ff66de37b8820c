/*
 * Pairs a listener with its shared slot number and a loaded flag that shifts the requested index:
 * slot 3 asks for 53 until loaded, then 3.
 */
package unnamed;

final class HandlerEntry<U> {
	boolean loaded;
	final int slot;
	final AdListener<U> handler;

	public HandlerEntry(AdListener<U> handler, int index) {
		this.slot = index;
		this.handler = handler;
	}

	/**
	 * @return このエントリのロード状況に応じてリクエストにセットする インデックスを返す。 ロード済みでなければ 50足して返す。
	 */
	public final int getSlot() {
		return loaded ? slot : slot + 50;
	}
}
