/*
 * Reveal step posted by ButtonLayoutHandler. Each run attaches the next button to its row and
 * reposts itself after animDuration; the run after the last button sets allRevealed and enables
 * all buttons. For example, three rows take four runs.
 */
package unnamed;

import android.widget.Button;

final class ButtonRevealTask implements Runnable {
	final ButtonLayoutHandler owner;

	ButtonRevealTask(ButtonLayoutHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.rowRevealedCount <= owner.rowCount) {
			// 前の要素から順に出す. 全て出したら全ボタンを有効化する.
			if (owner.rowRevealedCount < owner.rowCount) {
				// Each button is disabled before it is attached and stays so until the final step,
				// so nothing can be tapped mid-reveal.
				Button nextButton = owner.buttons.get(owner.rowRevealedCount);
				// ここでボタン押下を一度無効にする.
				nextButton.setEnabled(false);
				owner.rows.get(owner.rowRevealedCount).addView(owner.buttons.get(owner.rowRevealedCount));
				++owner.rowRevealedCount;
				owner.postDelayed(owner.revealTask, owner.animDuration);
			} else if(owner.rowRevealedCount == owner.rowCount){
				// 全回答が表示された後, 全ボタンの有効化
				owner.allRevealed = true;
				for (int i=0,jsize=owner.buttons.size();i < jsize; i++) {
					owner.buttons.get(i).setEnabled(true);
					owner.buttons.get(i).setClickable(true);
				}
			}
		}
	}

}
