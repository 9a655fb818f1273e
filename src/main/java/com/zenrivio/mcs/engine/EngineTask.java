/*
 * Contract for work passed to McsScanEngine.submitTask; execute receives the engine and may throw
 * EngineException, and onComplete gets a success flag.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.engine.EngineException;
import com.zenrivio.engine.android.MCSEngine;

public interface EngineTask {

    public void onStart();
    public void execute(MCSEngine mcsEngine) throws EngineException;
    public void onComplete(boolean ok);
    public String getDescription();

}
