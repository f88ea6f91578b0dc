/*
 * Registers the three tutorial marks that TutorialActivity handles, each stored as false in the
 * inherited states map.
 */
package com.dorvevo.marketpad;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.tutorial.TutorialManager;

public class TutorialFlags extends TutorialManager
{
  public TutorialFlags(AMApplication application)
  {
    super(application);
  }

  @Override
  protected void registerTutorials()
  {
    this.states.put("tu_stag_finger", Boolean.valueOf(false));
    this.states.put("tu_newst", Boolean.valueOf(false));
    this.states.put("tu_software_install", Boolean.valueOf(false));
  }
}
