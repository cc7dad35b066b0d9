/*
 * Turns each hardware step-counter reading into a step increment for the service. It compares the
 * cumulative counter, the elapsed-realtime clock and the wall clock with the values the service
 * saved from the previous reading, and decides whether the difference counts. Accepted steps may
 * have their duration capped by a one-shot speed value set through setMaxSpeed, then pass the
 * service's checkStepAndCost check. They then go to screen-off processing, today's record or the
 * previous day's record. The method returns -1 for dropped negative data and -2 for a rejected
 * delta, and in both cases leaves the saved reading unchanged; otherwise it returns the steps
 * added, which is 0 when nothing was counted.
 */
package steptracker.stepcounter.pedometer.mapservice;

import android.os.SystemClock;

import app.lorlavel.StepDetector;
import app.pedometer.DateUtils;
import app.pedometer.StepInfoDao;
import app.water.StepInfo;

/**
 * 硬件计步事件处理器
 */
public class HardStepProcessor {
    /**
     * Duration cap in milliseconds; -1 means no cap. It is consumed by the next accepted reading
     * and then reset to -1.
     */
    private long maxSpeed = -1;

    int processHardStep(StepDetector.StepData stepData, CounterService service) {
        long elapsedMs = SystemClock.elapsedRealtime();
        long currentMs = System.currentTimeMillis();
        long currentDate = DateUtils.toDateIntFromMillis(currentMs);

        long savedElapsedMs = service.getHardSaveTime();
        long savedMs = service.getHardSaveDateTime();
        int savedSteps = service.getHardSaveStep();
        long savedDate = DateUtils.toDateIntFromMillis(savedMs);

        {
            StringBuilder sb = new StringBuilder();
            sb.append("step ").append(stepData.counter).append(", last ").append(savedSteps);
            sb.append(", ms ").append(stepData.intervalMs);
            sb.append(", e now ").append(elapsedMs);
            sb.append(", e saved ").append(savedElapsedMs);
            sb.append(", t now ").append(currentMs);
            sb.append(", t save ").append(savedMs);
            sb.append(", max ").append(maxSpeed);
            service.delayWriteLog("step " + stepData.counter + ", last " + savedSteps + ", ms " + stepData.intervalMs + ", e now " + elapsedMs + ", e saved " + savedElapsedMs + ", t now " + currentMs + ", t save " + savedMs + ", max " + maxSpeed);
        }

        boolean shouldAdd = false;
        // A saved elapsed time of Long.MAX_VALUE marks that no previous reading exists yet.
        boolean isInitial = savedElapsedMs == Long.MAX_VALUE;

        // This branch runs when the clock has not advanced or the counter has not grown. When both
        // have moved forward, the else branch below accepts the difference directly.
        if (elapsedMs <= savedElapsedMs || stepData.counter <= savedSteps) {
            if (stepData.steps < 0) {
                service.delayWriteLog("drop " + stepData.steps);
                return -1;
            }
            if (stepData.counter == savedSteps || isInitial) {
                // 步数无变化，或保存时间为 Long.MAX_VALUE，不处理
            } else {
                // A counter below the saved value is treated as a counter restart, so the whole
                // new counter value counts as fresh steps.
                if (stepData.counter < savedSteps) {
                    savedSteps = 0;
                    savedElapsedMs = 0;
                }
                // Steps are accepted only at under one step per 100 ms. For example, counter 120
                // against saved 100 gives 20 steps, which needs an interval above 2000 ms.
                int stepsDiff = stepData.counter - savedSteps;
                // Without a sensor interval, the wall-clock gap since the last save is tried
                // first. If the wall clock has not moved forward or the rate is too fast, the time
                // since boot is used instead and checked again below.
                if (stepData.intervalMs <= 0) {
                    if (savedMs >= currentMs) {
                        shouldAdd = false;
                    } else {
                        stepData.intervalMs = (int) (currentMs - savedMs);
                        shouldAdd = stepsDiff * 100 < stepData.intervalMs;
                    }
                    if (!shouldAdd) {
                        stepData.intervalMs = (int) elapsedMs;
                    }
                }
                if (!shouldAdd && stepData.intervalMs > 0 && stepsDiff * 100 < stepData.intervalMs) {
                    shouldAdd = true;
                }
            }
        } else {
            shouldAdd = true;
        }

        int realAddStep = 0;
        if (shouldAdd) {
            int diffSteps = stepData.counter - savedSteps;
            // Uses the sensor or derived interval when it is positive, otherwise the
            // elapsed-realtime gap since the last save.
            long diffTime = stepData.intervalMs > 0 ? stepData.intervalMs : (elapsedMs - savedElapsedMs);

            if (maxSpeed > 0) {
                // The cap replaces the duration only when it is still slower than 100 ms per step
                // and shorter than the measured time. For example, 10 steps over 60000 ms with a
                // cap of 5000 gives a duration of 5000.
                if (maxSpeed > diffSteps * 100L && maxSpeed < diffTime) {
                    // Caps above 450000 ms are further bounded by the cached per-step speed times
                    // the reading's step value.
                    if (maxSpeed > 150L * 3000) {
                        float cacheSpeed = service.getSavedCacheSpeed();
                        if (maxSpeed > stepData.steps * cacheSpeed) {
                            maxSpeed = (long) (cacheSpeed * stepData.steps);
                        }
                    }
                    diffTime = maxSpeed;
                }
                maxSpeed = -1;
            }

            CounterService.StepDelta delta = new CounterService.StepDelta(diffSteps, diffTime, stepData);
            if (!service.checkStepAndCost(delta, "硬件计步")) {
                return -2;
            }

            // The steps and duration are read back from the delta after the check rather than
            // taken from the local values.
            realAddStep = (int) delta.getSteps();
            long intervalMs = delta.getDuration();

            boolean scheduled = false;
            if (service.isUseSoftWhenScreenOff() && !service.isScreenOffStepProcessed()) {
                scheduled = service.processScreenOffSteps(realAddStep, (int) intervalMs);
            }
            if (!scheduled) {
                service.delayWriteLog("step " + realAddStep + ", ms " + intervalMs);
                // Steps go to the live record when the last save was today, or when the service's
                // current record still belongs to the saved day.
                if (currentDate == savedDate || (service.getStepInfo() != null && service.getStepInfo().date == savedDate)) {
                    service.addStepsInMain(realAddStep, (int) intervalMs);
                } else {
                    // A one-day gap writes the steps to the saved day's record asynchronously, and
                    // a gap of -1 goes to the live record. Any other gap is not stored.
                    int days = DateUtils.daysBetween(savedDate, currentDate);
                    if (days == 1) {
                        StepInfo info = StepInfoDao.getStepInfoByDate(service, savedDate);
                        if (info == null) {
                            info = new StepInfo(service, savedMs);
                        }
                        info.addSteps(service, savedMs, realAddStep, (int) intervalMs);
                        StepInfoDao.addStepInfoAsync(service, info);
                    } else if (days == -1) {
                        service.addStepsInMain(realAddStep, (int) intervalMs);
                    }
                }
            } else {
                // When screen-off processing has taken the steps, the main path is still called
                // with zero steps and zero time.
                service.addStepsInMain(0, 0);
            }
        }

        // Saving the new baseline here means the next reading is measured from this one, whether
        // or not steps were added.
        service.setHardSaveTime(elapsedMs);
        service.setHardSaveDateTime(currentMs);
        service.setHardSaveStep(stepData.counter);

        return realAddStep;
    }

    void setMaxSpeed(long speed) {
        maxSpeed = speed;
    }
}
