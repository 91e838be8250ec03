package com.fentalor.stock.events;

/** Posted on the RxBus when the user picks how many order-book levels (grade) to show. */
public class GradeEvent {
    public final int grade;

    public GradeEvent(int grade) {
        this.grade = grade;
    }
}
