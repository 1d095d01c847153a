/*
 * Callback that receives a ChestCycleController.ChestCycleData value.
 */
package com.qualeza.statsroyale.interfaces;

import com.qualeza.statsroyale.ChestCycleController;

public interface OnChestCycleData {
    void onChestCycle(ChestCycleController.ChestCycleData chestCycle);
}
