/*
 * Repeated protobuf message field holding a list of message objects of one class. Reading appends
 * one decoded message per readFrom call, while size computation and writing emit every element
 * under the same field number. The list starts as a shared empty sentinel and is swapped for an
 * ArrayList on first access through get().
 */
package com.tencent.mobileqq.pb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBField<List<T>> {

  private List<T> value;

  private final Class<T> helper;

  public PBRepeatMessageField(Class<T> helper) {
    this.value = Collections.emptyList();
    this.helper = helper;
  }

  public List<T> get() {
    // Identity check against the sentinel; get(int), set(int, T) and size read value directly and
    // never swap it.
    if (value == Collections.<T>emptyList()) value = new ArrayList<>();
    return this.value;
  }

  public T get(int index) {
    return this.value.get(index);
  }

  /**
   * Stores the caller's list itself, so later changes through this field affect that list.
   */
  public void set(List<T> value){
    this.value = value;
  }

  public void set(int index, T t) {
    this.value.set(index, t);
  }

  public boolean isEmpty() {
    return value.isEmpty();
  }

  public boolean has() {
    return !isEmpty();
  }

  public int size() {
    return this.value.size();
  }

  public void add(T newT) {
    get().add(newT);
  }

  public void addAll(Collection<T> newTs){
    get().addAll(newTs);
  }

  public void remove(int index) {
    get().remove(index);
  }

  @Override
  public int computeSize(int number) {
    return computeSizeDirectly(number, value);
  }

  @Override
  protected int computeSizeDirectly(int number, List<T> value) {
    int size = 0;
    for (T iValue: value) {
      // Each element sizes itself with the field number; an empty list gives 0 and writes nothing.
      size += iValue.computeSizeDirectly(number, iValue);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputStreamMicro output, int number) throws IOException {
    writeToDirectly(output, number, value);
  }

  @Override
  protected void writeToDirectly(CodedOutputStreamMicro output, int number, List<T> value)
          throws IOException {
    for (T iValue: value) {
      iValue.writeToDirectly(output, number, iValue);
    }
  }

  @Override
  public void readFrom(CodedInputStreamMicro input) throws IOException {
    try {
      // Needs a public no-arg constructor on the message class; if instantiation fails, the trace
      // is printed and no element is added.
      T t = helper.newInstance();
      input.readMessage(t);
      this.add(t);
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected List<T> readFromDirectly(CodedInputStreamMicro input)
      throws IOException {
    throw new RuntimeException("PBRepeatField not support readFromDirectly method.");
  }

  @Override
  public void clear(Object owner) {
    value = Collections.emptyList();
  }

  @Override
  protected void copyFrom(PBField<List<T>> field) {
    PBRepeatMessageField<T> defaultInstance = (PBRepeatMessageField<T>) field;
    // Resizes this list to the source's length, then copies each element, e.g. source 3 with own 1
    // adds 2 new instances, own 5 trims to 3.
    if (defaultInstance.isEmpty()) {
      this.value = Collections.emptyList();
    } else {
      List<T> list = get();
      Class<? extends MessageMicro> hccc = defaultInstance.get(0).getClass();
      int gap = defaultInstance.value.size() - list.size();
      if (gap > 0) {
        for (int i = 0; i < gap; i++) {
          try {
            // New elements use the class of the source's first element.
            list.add((T) hccc.newInstance());
          } catch (InstantiationException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          }
        }
      } else if (gap < 0) {
        list.subList(defaultInstance.value.size(), list.size()).clear();
      }
      for (int i = 0; i < list.size(); i++) {
        list.get(i).copyFrom(defaultInstance.value.get(i));
      }
    }
  }
}
