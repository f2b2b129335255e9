/*
 * Per-tag entry for CoachMarkManager; shown stays null until storage has been read for that tag.
 */
package com.norlevik.coachmark;

class CoachMarkState {
    CoachMark coachMark;
    Boolean shown;
}
