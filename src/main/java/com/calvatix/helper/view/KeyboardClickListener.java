/*
 * Dispatches clicks on Keyboard key views by the integer action stored in each view's tag. Action
 * 10 deletes, 40 and 41 switch layout modes, and 42 forwards the click to an external listener.
 * Any other action types the first character of the key's label. Clicks from views that are not a
 * KeyView, or that lack an Integer tag, are ignored.
 */
package com.calvatix.helper.view;

import android.view.View;

final class KeyboardClickListener implements View.OnClickListener {

  final Keyboard keyboard;

  KeyboardClickListener(Keyboard keyboard) {
    this.keyboard = keyboard;
  }

  @Override
  public final void onClick(View view) {
    if (!(view instanceof Keyboard.KeyView) || !(view.getTag() instanceof Integer))
      return;
    int action = (Integer) view.getTag();
    // selectKey runs for every action, before the branch for that action.
    keyboard.selectKey(action);
    switch (action) {
      case 10:
        // '\n'
        if (keyboard.keyListener != null)
          keyboard.keyListener.onDelete();
        break;

      case 40:
        // '('
        switch (keyboard.layoutMode) {
          case 0:
            keyboard.setKeyMode(1);
            break;

          case 1:
            keyboard.setKeyMode(0);
            break;

          case 2:
            CharSequence text = ((Keyboard.KeyView) view).getText();
            if (keyboard.keyListener != null && text.length() > 0)
              keyboard.keyListener.onCharacter(text.charAt(0));
            break;
        }
        break;

      case 41:
        // ')'
        if (2 == keyboard.layoutMode)
          keyboard.setKeyMode(keyboard.previousLayoutMode);
        else
          keyboard.setKeyMode(2);
        break;

      case 42:
        // '*'
        if (keyboard.externalClickListener != null)
          keyboard.externalClickListener.onClick(view);
        break;

      default:
        CharSequence text = ((Keyboard.KeyView) view).getText();
        // An empty label sends nothing, which keeps charAt(0) from being called on an empty
        // sequence.
        if (keyboard.keyListener != null && text.length() > 0)
          keyboard.keyListener.onCharacter(text.charAt(0));
        break;
    }
    return;
  }
}
