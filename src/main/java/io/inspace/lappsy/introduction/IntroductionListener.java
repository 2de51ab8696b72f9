/*
 * Callback the host activity implements so it is told when the start button is tapped.
 */
package io.inspace.lappsy.introduction;

public interface IntroductionListener {
   void onIntroductionStart();
}
